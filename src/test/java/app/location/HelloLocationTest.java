/*
 * Tests a site whose data marks the location as required: the program's first hello is refused, so
 * the program gets a device fix through the LocationManager and sends the hello again with it.
 * siteData sets that flag before each test and is closed after, together with the ProgramRun. The
 * device is set up through the shadow location manager inside ProgramRun.start's callback, and
 * fixes are simulated inside runUntil predicates so they keep arriving while the program waits.
 * Dialogs are found by their message text and, for the settings prompt, by the activity they were
 * built on.
 */
package app.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.sequencer.ApiSequencer;

import edu.thei.mobile.R;

import host.ProgramRun;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * A site that needs the device location answers the started program's hello only with it; the
 * program asks the device (no Play services here, so the LocationManager by accuracy) and sends the fix. A disabled
 * provider first asks the user to turn location on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HelloLocationTest {
    private AutoCloseable siteData;
    private ProgramRun run;

    @Before
    public void siteThatNeedsTheLocation() throws Exception {
        // This flag makes the site refuse any hello that comes without a location.
        siteData = ProgramRun.siteData(data -> data.put("locationRequired", true));
    }

    @After
    public void stop() throws Exception {
        siteData.close();
        if (run != null) {
            run.close();
        }
    }

    /**
     * The hello without the location is answered with error code 9; the program sends it again
     * with the device's fresh fix, and that answer is the hello it keeps.
     */
    @Test
    public void theHelloGoesOutWithTheDevicesFix() throws Exception {
        // The device may use its location but knows no fix yet.
        run = ProgramRun.start(context -> device(true));
        ShadowLocationManager locations = locations();
        assertTrue(ProgramRun.runUntil(() -> !hellos().isEmpty(), Duration.ofSeconds(60)));
        // The first hello carries no latitude because the device has no fix yet.
        assertFalse(hellos().get(0).contains("_renvitro_lat=22.496"));
        // The device gets its fix while the program waits for one.
        assertTrue(ProgramRun.runUntil(() -> fix(locations) && hello(), Duration.ofSeconds(60)));
        List<String> hellos = hellos();
        assertTrue(hellos.toString(), hellos.size() >= 2);
        // The second hello is the one that carries the fix's latitude.
        assertTrue(hellos.toString(), hellos.get(1).contains("_renvitro_lat=22.496"));
        // With the fix, the site is asked where the device is, and the device near the north campus
        // is offered the switch there.
        assertTrue(ProgramRun.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Read from the program's container; the dialog is null until the controller has built
            // it.
            AlertDialog prompt = run.container().locateSiteController.dialog;
            return prompt != null && prompt.isShowing()
                    && String.valueOf(((TextView) prompt.findViewById(android.R.id.message)).getText()).contains("North campus");
        }, Duration.ofSeconds(60)));
        // The locate-site request carries the same latitude as the hello.
        assertTrue(run.site.requests().stream().anyMatch(r -> r.contains("locatesite.json") && r.contains("_renvitro_lat=22.496")));
    }

    @Test
    public void aDisabledProviderAsksForTheLocationSettingsFirst() throws Exception {
        // The network provider starts off, so the program must first ask the user to turn location
        // on.
        run = ProgramRun.start(context -> device(false));
        ShadowLocationManager locations = locations();
        assertTrue(ProgramRun.runUntil(() -> shownAlert() != null, Duration.ofSeconds(60)));
        // The positive button leads to the location-source settings screen.
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = run.activity();
        // the button's work runs on the program's coroutine, so the settings screen is asked for a moment later
        Intent[] settings = new Intent[1];
        assertTrue(ProgramRun.runUntil(() -> (settings[0] = settingsAskedFor(activity)) != null, Duration.ofSeconds(60)));

        // The provider is switched on before the settings result comes back, so the program finds
        // it enabled when it checks again after the result; the result code itself is CANCELED.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(activity).receiveResult(settings[0], Activity.RESULT_CANCELED, null);
        assertTrue(ProgramRun.runUntil(() -> fix(locations) && hello(), Duration.ofSeconds(60)));
    }

    /** A hello that waits for the device's fix is cancelled; the next hello for that URL does not wait on the cancelled one. */
    @Test
    public void aHelloCancelledWhileItWaitsForTheFixLeavesNothingForTheNextToWaitFor() throws Exception {
        run = ProgramRun.start(context -> device(true));
        ShadowLocationManager locations = locations();
        assertTrue(ProgramRun.runUntil(() -> !hellos().isEmpty(), Duration.ofSeconds(60)));
        // The sequencer that sends hellos, taken from the program's container.
        ApiSequencer sequencer = run.container().getEntryPointRepository();
        // A URL other than the program's own, so this hello's request can be told apart in the
        // site's request log.
        String url = run.site.baseUrl() + "/north/";
        Deferred<String> cancelled = sendHello(sequencer, url);
        assertTrue(ProgramRun.runUntil(() -> hellos().stream().anyMatch(r -> r.contains("/north/")), Duration.ofSeconds(60)));
        // its answer (error 9) taken, it waits for the fix
        ProgramRun.runUntil(() -> false, Duration.ofSeconds(1));
        // Cancelled one second after its request was seen, while it waits for a fix.
        cancelled.cancel(null);
        // Completing after the cancel shows the coroutine left its wait.
        assertTrue(ProgramRun.runUntil(cancelled::isCompleted, Duration.ofSeconds(10)));

        // A new hello for the same URL must complete once a fix arrives, instead of waiting on the
        // cancelled one.
        Deferred<String> next = sendHello(sequencer, url);
        // it ends (its answer may be null: the program's own hello, sent once the fix comes, cancels its request)
        assertTrue(ProgramRun.runUntil(() -> fix(locations) && next.isCompleted(), Duration.ofSeconds(60)));
    }

    private static Deferred<String> sendHello(ApiSequencer sequencer, String url) {
        // Runs on GlobalScope, so the hello is tied to no test scope and can only be ended by its
        // own cancel.
        return BuildersKt.async(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> sequencer.sendHello(url, Collections.emptyMap(), c));
    }

    /**
     * Runs inside ProgramRun.start's callback, so permissions and provider state are in place
     * before the program asks for a location.
     */
    private static void device(boolean networkOn) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations().setLocationEnabled(true);
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkOn);
    }

    private static ShadowLocationManager locations() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    }

    /** The device reports where it is (near the stand-in's north campus), as often as the host runs. */
    private static boolean fix(ShadowLocationManager locations) {
        // Uses the network provider, the one device() configures; the hellos are checked for this
        // latitude as _renvitro_lat=22.496.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.4960);
        location.setLongitude(114.1280);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
        // Always true, so it can be chained with && in a predicate and runs on every poll.
        return true;
    }

    private List<String> hellos() {
        // The /hello substring matches every hello request, including those for other paths such
        // as /north/.
        return run.site.requests().stream().filter(r -> r.contains("/hello")).collect(Collectors.toList());
    }

    private boolean hello() {
        // A non-null value in sequenceFlow is taken as the hello answer the program kept.
        return run.container().getEntryPointRepository().sequenceFlow.getValue() != null;
    }

    /** The location settings screen, when the activity asked for it (the start's own requests, permissions, come first). */
    private static Intent settingsAskedFor(Activity activity) {
        // Takes started activities one at a time and skips earlier ones such as permission
        // requests; every activity it takes is gone for later calls.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    /** The activity a dialog was built on (an earlier run's left-over work may show its own). */
    private static Activity activityOf(Context context) {
        // Unwraps context wrappers until it reaches an Activity or a context that is not a
        // wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private AlertDialog shownAlert() {
        // The location-required dialog is recognised by its body text, and only when it belongs to
        // this run's activity.
        String body = RuntimeEnvironment.getApplication().getString(R.string.location_services_rqrd_body);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && text != null && body.contentEquals(text.getText())
                    && activityOf(dialog.getContext()) == run.activity()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
