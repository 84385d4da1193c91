/*
 * Static log helpers, each forwarding one message to Timber at a fixed priority. log, d and debug
 * log at debug; info and i at info; warn and w at warn; error and e at error.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log calls, passed on to the Timber trees that KurogoApplication plants (the local
 * priority tree, or the event tree that uploads diagnostics).
 */
public final class Log2 {
    private Log2() {
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    /**
     * The throwable goes to Timber, so trees get its stack trace along with the message.
     */
    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }

    /** The short names the Kotlin callers use, as Timber's. */
    public static void i(String message) {
        Timber.i(message);
    }

    public static void w(String message) {
        Timber.w(message);
    }

    public static void e(String message) {
        Timber.e(message);
    }
}
