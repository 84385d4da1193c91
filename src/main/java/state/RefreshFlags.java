/*
 * Keeps one volatile flag, so a write from any thread is seen by every reader; the private
 * constructor blocks instances.
 */
package state;

/**
 * Process-wide flag of a full page refresh: set when one is requested, cleared by the HTTP layer
 * once the next page response has come back.
 */
public final class RefreshFlags {
    public static volatile boolean pending;

    private RefreshFlags() {
    }
}
