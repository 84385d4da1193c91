/*
 * Receives each diagnostic event together with a flag saying whether logging is enabled.
 */
package app.diagnostics;

public interface EventListener {
    void onEvent(DiagnosticEvent diagnosticEvent, boolean loggingEnabled);
}
