package welbemex.kurogo.application;

import android.app.Activity;

/**
 * A {@link Runnable} that notifies the registered {@link KurogoApplication.LifecycleListener}s
 * that an activity was started.
 */
public final class ActivityStartedNotifier implements Runnable {

    /**
     * The activity is ignored, so listeners cannot tell which one started.
     */
    public ActivityStartedNotifier(Activity activity) {
    }

    @Override public final void run() {
        // Null entries are skipped. Changing the list during this loop throws
        // ConcurrentModificationException.
        for (KurogoApplication.LifecycleListener listener : KurogoApplication.listeners) {
            if (listener != null) {
                listener.onStarted();
            }
        }
    }
}
