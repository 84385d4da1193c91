package welbemex.kurogo.application;

import android.app.Activity;

/**
 * A {@link Runnable} that notifies the registered {@link KurogoApplication.LifecycleListener}s
 * that an activity was stopped.
 */
public final class ActivityStoppedNotifier implements Runnable {

    /**
     * The activity is ignored, so listeners cannot tell which one stopped.
     */
    public ActivityStoppedNotifier(Activity activity) {
    }

    @Override public final void run() {
        // Null entries are skipped. Changing the list during this loop throws
        // ConcurrentModificationException.
        for (KurogoApplication.LifecycleListener listener : KurogoApplication.listeners) {
            if (listener != null) {
                listener.onStopped();
            }
        }
    }
}
