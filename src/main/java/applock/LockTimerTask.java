/*
 * Timer job scheduled by `AppLockTimeoutController` when the app leaves the foreground; when it
 * fires, it locks the repository and then clears the controller's pending task.
 */
package applock;

import java.util.TimerTask;

public final class LockTimerTask extends TimerTask {

    public final AppLockTimeoutController owner;

    public LockTimerTask(AppLockTimeoutController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        // Holds the controller monitor, so locking cannot interleave with the foreground callback
        // cancelling or replacing the task.
        synchronized (owner) {
            owner.appLockRepository.lock();
            // Java monitors are reentrant, so this nested block on the same object does not block.
            synchronized (owner) {
                TimerTask timerTask2 = owner.timerTask;
                if (timerTask2 != null) {
                    timerTask2.cancel();
                }
                owner.timerTask = null;
            }
        }
    }
}
