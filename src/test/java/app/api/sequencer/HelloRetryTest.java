package app.api.sequencer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import host.ProgramRun;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Issue 5, job 1: a site answers a hello without the device's location with error code 9; the started program asks
 * the device for a fresh fix and sends the hello again with it, and that answer is the hello it keeps.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HelloRetryTest {
    private File siteData;
    private ProgramRun run;

    @After
    public void stop() {
        System.clearProperty("sitestub.data");
        siteData.delete();
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void errorCodeNineSendsTheHelloAgainWithAFreshFix() throws Exception {
        ObjectMapper json = new ObjectMapper();
        ObjectNode data = (ObjectNode) json.readTree(new File("stubs/site/sitestub/site.json"));
        data.put("locationRequired", true);
        siteData = File.createTempFile("site", ".json");
        json.writeValue(siteData, data);
        System.setProperty("sitestub.data", siteData.getPath());
        // The device may use its location but knows no fix yet.
        run = ProgramRun.start(context -> {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            locations().setLocationEnabled(true);
            locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        });

        assertTrue(ProgramRun.runUntil(() -> !hellos().isEmpty(), Duration.ofSeconds(60)));
        assertFalse(hellos().get(0).contains("_renvitro_lat=22.496"));

        // The device gets its fix (near the stand-in's north campus) while the program waits for one.
        assertTrue(ProgramRun.runUntil(() -> {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(22.4960);
            location.setLongitude(114.1280);
            location.setTime(System.currentTimeMillis());
            locations().simulateLocation(location);
            return run.container().getEntryPointRepository().sequenceFlow.getValue() != null;
        }, Duration.ofSeconds(60)));
        List<String> hellos = hellos();
        assertTrue(hellos.toString(), hellos.size() >= 2);
        assertTrue(hellos.toString(), hellos.get(1).contains("_renvitro_lat=22.496"));
    }

    private List<String> hellos() {
        return run.site.requests().stream().filter(r -> r.contains("/hello")).collect(Collectors.toList());
    }

    private static ShadowLocationManager locations() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    }
}
