package welbemex.kurogo.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * A {@link Runnable} that notifies the registered {@link KurogoApplication.LifecycleListener}s
 * that an activity was created.
 */
public final class ActivityCreatedNotifier implements Runnable {

    /**
     * The activity and bundle are ignored. Listeners receive no arguments.
     */
    public ActivityCreatedNotifier(Activity activity, Bundle bundle) {
    }

    @Override public final void run() {
        // Null entries in the list are skipped. The list is iterated directly, so changing it from
        // inside a listener throws.
        for (KurogoApplication.LifecycleListener listener : KurogoApplication.listeners) {
            if (listener != null) {
                listener.onCreated();
            }
        }
    }
}
