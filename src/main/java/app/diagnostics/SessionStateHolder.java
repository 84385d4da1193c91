package app.diagnostics;

/**
 * The owner that SessionResetCallback keeps beside the monitor; it carries no state.
 */
public final class SessionStateHolder {
}
