/*
 * Checks that ActivityLifecycleMonitor stops handing out an activity once that activity has
 * stopped: a wait started after the stop stays open until the next activity is created.
 */
package activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's current activity as ActivityLifecycleMonitor hands it to code that waits for one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleMonitorTest {

    private static Deferred<AppCompatActivity> waitForActivity(ActivityLifecycleMonitor monitor) {
        // Unconfined with DEFAULT start runs getActivity at once on the calling thread, so a wait
        // that need not suspend completes before async returns, and a suspended one resumes inside
        // the monitor callback that releases it.
        return BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, c) -> monitor.getActivity(c));
    }

    @Test
    public void aWaitAfterTheFirstActivityStoppedGetsTheNextActivityNotTheStoppedOne() {
        ActivityLifecycleMonitor monitor = new ActivityLifecycleMonitor();
        AppCompatActivity first = Robolectric.buildActivity(AppCompatActivity.class).get();
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).get();
        Deferred<AppCompatActivity> firstWait = waitForActivity(monitor);
        monitor.onActivityCreated(first, null);
        // getCompleted throws while the Deferred is still running, so this also checks that the
        // wait finished synchronously inside onActivityCreated.
        assertSame(first, firstWait.getCompleted());
        monitor.onActivityStopped(first);

        Deferred<AppCompatActivity> nextWait = waitForActivity(monitor);
        assertFalse(nextWait.isCompleted());
        monitor.onActivityCreated(next, null);
        assertSame(next, nextWait.getCompleted());
    }
}
