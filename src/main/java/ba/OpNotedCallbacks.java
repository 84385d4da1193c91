/*
 * Turns a Logger into an AppOpsManager.OnOpNotedCallback. Ops noted synchronously, by this app or
 * for itself, are logged with the stack of the current thread. Ops noted asynchronously are logged
 * with the message the system recorded for them.
 */
package ba;

import android.app.AppOpsManager;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Data-access auditing (API 30): every app op noted for this app is logged with the code path that
 * caused it.
 */
public final class OpNotedCallbacks {

    private OpNotedCallbacks() {
    }

    public static AppOpsManager.OnOpNotedCallback toCallback(Object logger) {
        // The parameter is typed Object, so anything but a Logger fails here with
        // ClassCastException.
        final Logger opLogger = (Logger) logger;
        return new AppOpsManager.OnOpNotedCallback() {
            @Override
            public void onNoted(SyncNotedAppOp op) {
                // Runs during the call that noted the op, so the Throwable made here holds the
                // code path that caused it.
                opLogger.log(op.getOp(), op.getAttributionTag(), new Throwable().getStackTrace());
            }

            @Override
            public void onSelfNoted(SyncNotedAppOp op) {
                opLogger.log(op.getOp(), op.getAttributionTag(), new Throwable().getStackTrace());
            }

            @Override
            public void onAsyncNoted(AsyncNotedAppOp asyncOp) {
                // An async note has no live stack, so its recorded message takes the stack's
                // place.
                opLogger.log(asyncOp.getOp(), asyncOp.getAttributionTag(), asyncOp.getMessage());
            }
        };
    }

    /**
     * Writes one line per noted op under the "DataAccessAuditing" tag.
     */
    public static final class Logger {
        public final void log(String op, String attributionTag, Object where) {
            // Example: a frame array prints as its elements in brackets, while a String message or
            // null goes through String.valueOf.
            String place = where instanceof StackTraceElement[]
                ? Arrays.toString((StackTraceElement[]) where)
                : String.valueOf(where);
            Timber.tag("DataAccessAuditing").i("Private data accessed. Operation: %s, attribution: %s, at: %s",
                op, attributionTag, place);
        }
    }
}
