package app.ui;

/**
 * Binding-adapter listener type that ButtonListenerAdapter forwards to its callback.
 */
public interface ButtonListener {
}
