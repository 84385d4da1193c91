/*
 * Tests the location classes on their own, without the program. A bare activity is registered with
 * the lifecycle monitor, the shadow location manager has both providers enabled, and the clock is
 * the now field, moved forward by hand. Requests run as async coroutines on an unconfined scope,
 * so they run at once on the test thread until they suspend, and a simulated fix followed by
 * idling the main looper resumes them. The source is wrapped so requests counts how often the
 * repository really asked the device, and the scope is cancelled after each test so no waiting
 * request outlives it.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ActivityLifecycleMonitor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** The device location: the provider a priority asks for, one request at a time, results kept for their max age. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLocationTest {
    private final ActivityLifecycleMonitor monitor = new ActivityLifecycleMonitor();
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
    private ShadowLocationManager locations;
    private SharedPreferences prefs;
    /**
     * Clock reading in milliseconds given to the repository; simulated fixes are stamped with it
     * too.
     */
    private long now = 1_000;
    /**
     * Incremented each time the repository asks its source for a location.
     */
    private int requests;

    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // Reports the activity to the monitor as created; the monitor is then handed to every
        // provider built here.
        monitor.onActivityCreated(activity, null);
        locations = shadowOf(activity.getSystemService(LocationManager.class));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        prefs = app.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    @After
    public void cancel() {
        CoroutineScopeKt.cancel(scope, null);
    }

    @Test
    public void oneRequestAtATimeAndItsFixIsKeptForItsMaxAge() {
        LocationProviderLocationRepository repository = repository(LocationRequestConfig.Priority.HIGH);
        // Two asks before any fix share one request: requests stays 1 and both get the same result
        // object.
        Deferred<Object> first = ask(repository);
        Deferred<Object> second = ask(repository);
        assertFalse(first.isCompleted());
        fix(LocationManager.GPS_PROVIDER, 22.49);
        assertSame(first.getCompleted(), second.getCompleted());
        assertEquals(22.49, ((LocationResult2.Success) first.getCompleted()).location.getLatitude(), 1e-9);
        assertEquals(1, requests);

        // 60 000 ms later the fix is exactly at the 60_000 max age and is still served from the
        // cache. A new repository on the same prefs restores it, so the fix is saved there.
        now += 60_000;
        assertSame(first.getCompleted(), ask(repository).getCompleted());
        LocationResult2.Success restored = (LocationResult2.Success) repository(LocationRequestConfig.Priority.HIGH).lastLocation();
        assertEquals(22.49, restored.location.getLatitude(), 1e-9);
        assertEquals(1, requests);

        // One millisecond past the max age the cached fix is too old, so a second request goes out
        // and waits for a new fix.
        now += 1;
        assertFalse(ask(repository).isCompleted());
        assertEquals(2, requests);
    }

    @Test
    public void aCancelledRequestDoesNotHoldUpTheNext() {
        LocationProviderLocationRepository repository = repository(LocationRequestConfig.Priority.HIGH);
        Deferred<Object> cancelled = ask(repository);
        // The cancelled ask had started a request; the next ask starts its own instead of waiting
        // on it, so requests is 2.
        cancelled.cancel(null);
        Deferred<Object> next = ask(repository);
        assertEquals(2, requests);
        fix(LocationManager.GPS_PROVIDER, 22.49);
        assertEquals(22.49, ((LocationResult2.Success) next.getCompleted()).location.getLatitude(), 1e-9);
    }

    @Test
    public void lowPriorityListensToTheNetworkProviderOnly() {
        // With LOW priority the GPS fix is ignored and only the network fix completes the answer.
        Deferred<Object> answer = ask(repository(LocationRequestConfig.Priority.LOW));
        fix(LocationManager.GPS_PROVIDER, 10);
        assertFalse(answer.isCompleted());
        fix(LocationManager.NETWORK_PROVIDER, 20);
        assertEquals(20, ((LocationResult2.Success) answer.getCompleted()).location.getLatitude(), 1e-9);
    }

    @Test
    public void disabledProviderThatStaysOffIsAPermissionFailure() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off and the lambda returning false, the first result the flow emits is a
        // permission failure.
        LocationManagerLocationProvider provider = new LocationManagerLocationProvider(monitor, (manager, name, c) -> false);
        Deferred<Object> answer = BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> FlowKt.first(provider.requestLocation(config(LocationRequestConfig.Priority.HIGH)), c));
        // The Failure is compared with equals against a newly built instance.
        assertEquals(new LocationResult2.Failure(LocationException.PermissionException.INSTANCE), answer.getCompleted());
    }

    private LocationProviderLocationRepository repository(LocationRequestConfig.Priority priority) {
        LocationSource manager = new LocationManagerLocationProvider(monitor, (m, name, c) -> false);
        // Every request passes through this counter before it reaches the real provider.
        LocationSource counted = config -> {
            requests++;
            return manager.requestLocation(config);
        };
        // 60_000 is the max age in ms; now is read through a lambda, so changes to the field reach
        // the repository.
        return new LocationProviderLocationRepository(counted, config(priority), 60_000, () -> now, () -> prefs);
    }

    private static LocationRequestConfig config(LocationRequestConfig.Priority priority) {
        return new LocationRequestConfig(priority, 0f, 30_000);
    }

    private Deferred<Object> ask(LocationProviderLocationRepository repository) {
        // Unconfined dispatcher with default start: the coroutine runs at once up to its first
        // suspension, so an answer taken from the cache is already complete when async returns.
        return BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> repository.getLocationResult(c));
    }

    private void fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(114.13);
        location.setTime(now);
        locations.simulateLocation(location);
        // Idling delivers the simulated update to listeners waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
