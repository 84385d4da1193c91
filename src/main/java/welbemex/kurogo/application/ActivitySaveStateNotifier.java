package welbemex.kurogo.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * A {@link Runnable} that notifies the registered {@link KurogoApplication.LifecycleListener}s
 * that an activity is saving its instance state.
 */
public final class ActivitySaveStateNotifier implements Runnable {

    /**
     * The activity and the outState bundle are ignored, so listeners cannot add to the saved
     * state.
     */
    public ActivitySaveStateNotifier(Activity activity, Bundle bundle) {
    }

    @Override public final void run() {
        // Runs after the post, so the state may already be saved by the time this runs. Null
        // entries are skipped.
        for (KurogoApplication.LifecycleListener listener : KurogoApplication.listeners) {
            if (listener != null) {
                listener.onSaveInstanceState();
            }
        }
    }
}
