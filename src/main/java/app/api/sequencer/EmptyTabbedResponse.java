/*
 * Shared single instance of a tab configuration that carries no tab list.
 */
package app.api.sequencer;

public final class EmptyTabbedResponse extends TabConfiguration {
    public static final EmptyTabbedResponse INSTANCE = new EmptyTabbedResponse();
}
