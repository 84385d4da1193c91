package app.ui;

/**
 * Binding-adapter listener type that ListenerAdapter forwards to its callback.
 */
public interface Listener {
}
