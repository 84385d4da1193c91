package applock;

import activity.ActivityLifecycleMonitor;
import androidx.databinding.Observable;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Locks the app through the repository once the configured timeout has elapsed
 * after the app left the foreground.
 */
public final class AppLockTimeoutController {

    public final AppLockRepository appLockRepository;

    public LockTimerTask timerTask;


    /**
     * One Timer per controller, created on first use; it is reused for every scheduled lock.
     */
    public final Lazy timer = LazyKt.lazy(TimerFactory.INSTANCE);

    /**
     * Initializes a new instance of the AppLockTimeoutController class.
     *
     * @param activityLifecycleMonitor  Observed to learn when the app goes to or leaves the foreground.
     * @param appLockRepository  Used to lock the app and to read the current timeout value
     *                           when the app is backgrounded.
     */
    public AppLockTimeoutController(final ActivityLifecycleMonitor activityLifecycleMonitor,
                                   AppLockRepository appLockRepository) {
        Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        Intrinsics.checkNotNullParameter(appLockRepository, "appLockRepository");


        this.appLockRepository = appLockRepository;
        activityLifecycleMonitor.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public final void onPropertyChanged(Observable sender, int propertyId) {
                // Only property 1 is handled; it is treated as a foreground change.
                if (propertyId == 1) {
                    if (activityLifecycleMonitor.isActivityInForeground()) {
                        // Returning to the foreground cancels any pending lock; the monitor is
                        // shared with LockTimerTask so cancel and lock never interleave.
                        synchronized (AppLockTimeoutController.this) {
                            TimerTask timerTask2 = AppLockTimeoutController.this.timerTask;
                            if (timerTask2 != null) {
                                timerTask2.cancel();
                            }
                            AppLockTimeoutController.this.timerTask = null;
                        }
                        return;
                    }
                    synchronized (AppLockTimeoutController.this) {
                        // A null timeout schedules nothing, so the app never locks on its own.
                        Long timeoutMillis = AppLockTimeoutController.this.appLockRepository.getTimeoutMillis();
                        if (timeoutMillis != null) {
                            long longValue = timeoutMillis.longValue();
                            // The delay is in milliseconds; a negative value makes Timer.schedule
                            // throw IllegalArgumentException.
                            AppLockTimeoutController.this.timerTask = new LockTimerTask(AppLockTimeoutController.this);
                            ((Timer) AppLockTimeoutController.this.timer.getValue()).schedule(AppLockTimeoutController.this.timerTask, longValue);
                        }
                    }
                }
            }
        });
    }
}
