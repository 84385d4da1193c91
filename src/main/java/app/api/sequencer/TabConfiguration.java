/*
 * Abstract base for a hello response's tab layout; the parser produces either a TabbedResponse or
 * EmptyTabbedResponse.
 */
package app.api.sequencer;

public abstract class TabConfiguration {
}
