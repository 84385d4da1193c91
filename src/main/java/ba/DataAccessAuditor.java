/*
 * Bundles a context with one CallbackFactory created per auditor. Each create call returns a new
 * OpNotedCallbacks.Logger rather than a shared one.
 */
package ba;

import android.content.Context;

/**
 * Holds what the data-access auditing set up in KurogoApplication.onCreate needs: the context
 * whose AppOpsManager gets the callback, and the factory of the callback's logger.
 */
public final class DataAccessAuditor {
    public final Context context;

    public final CallbackFactory callbackFactory;

    public DataAccessAuditor(Context context) {
        this.context = context;
        // The factory keeps no state, so one per auditor is enough.
        this.callbackFactory = new CallbackFactory();
    }

    /**
     * Makes the object that OpNotedCallbacks turns into an AppOpsManager.OnOpNotedCallback.
     */
    public static final class CallbackFactory {
        public final OpNotedCallbacks.Logger create() {
            return new OpNotedCallbacks.Logger();
        }
    }
}
