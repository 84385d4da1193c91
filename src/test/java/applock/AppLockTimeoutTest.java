/*
 * Tests AppLockTimeoutController without the program. A bare ActivityLifecycleMonitor is fed
 * activity start and stop events by hand, and AppLockPreferences holds per-user timeouts in the
 * test Application's preferences. A stop with a timeout set leaves controller.timerTask pending,
 * and a start clears it. Timeouts are saved in seconds and read back in milliseconds.
 */
package applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.ActivityLifecycleMonitor;

import android.app.Activity;
import android.app.Application;

import app.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app-lock timeout's rules: coming back sooner cancels the lock, the shortest timeout counts, no timeout schedules
 * nothing. (Leaving for longer locks: applock.AppLockTest, from the started program.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockTimeoutTest {
    /**
     * Lifecycle callbacks are called on it directly instead of being registered with the
     * Application.
     */
    private final ActivityLifecycleMonitor monitor = new ActivityLifecycleMonitor();
    private AppLockPreferences appLock;
    private AppLockTimeoutController controller;
    private Activity activity;

    @Before
    public void foreground() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.context = app;
        appLock = new AppLockPreferences();
        controller = new AppLockTimeoutController(monitor, appLock);
        activity = Robolectric.buildActivity(Activity.class).get();
        // Every test starts in the foreground, so its first stop is a move to the background.
        monitor.onActivityStarted(activity);
    }

    @Test
    public void comingBackSoonerCancelsTheLock() {
        appLock.saveTimeout("campus", 600);
        monitor.onActivityStopped(activity);
        // A ten-minute timeout leaves a task scheduled but not yet run.
        assertTrue(controller.timerTask != null);
        monitor.onActivityStarted(activity);
        // Returning clears the task before it has fired, so the state stays unlocked.
        assertNull(controller.timerTask);
        assertFalse(appLock.getState().isLocked);
    }

    @Test
    public void theShortestTimeoutOfTheSignedInUsersCounts() {
        appLock.saveTimeout("campus", 600);
        appLock.saveTimeout("library", 120);
        // Saved in seconds and read in milliseconds: the shorter 120 s gives 120 × 1000 = 120_000.
        assertEquals(Long.valueOf(120_000), appLock.getTimeoutMillis());
        appLock.setAuthority("library");
        // Once setAuthority names library, the expected value is campus's 600 s, which is 600_000
        // ms.
        assertEquals(Long.valueOf(600_000), appLock.getTimeoutMillis());
    }

    @Test
    public void userWithoutTimeoutIsNeverScheduled() {
        // A timeout of zero means no task is scheduled on stop.
        appLock.saveTimeout("campus", 0);
        monitor.onActivityStopped(activity);
        assertNull(controller.timerTask);
    }
}
