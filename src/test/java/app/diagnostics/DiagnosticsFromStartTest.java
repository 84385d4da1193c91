package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import host.ProgramHost;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import sitestub.SiteServer;

/**
 * Issue 12, job 7: with the manifest's diagnostics settings, the started program's HTTP answers (the request
 * logging interceptor on its client) and log lines become events that go to the Parse-style store once the user
 * turns logging on, with the device fields.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiagnosticsFromStartTest {

    /**
     * Logging goes off again (the next test's Application may start with the package preferences this one cached),
     * and the program's log tree, which uploads each line while it is on, goes with this test's process.
     */
    @After
    public void loggingOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_logging", false).commit();
        timber.log.Timber.uprootAll();
    }

    @Test
    public void withLoggingOnTheAppsRequestsAndLogLinesAreUploaded() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(20)));
            program.runUntil(p -> false, Duration.ofSeconds(1));
            assertTrue(site.parseObjects().isEmpty());

            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_logging", true).commit();
            // The page asks the site again (a bridge state change): the app's client sends a hello.
            assertTrue(program.pageNavigatesTo("kgo://page/statechange?state=changed"));

            assertTrue(program.runUntil(p -> helloEvent(site) != null && of(site, "Log") != null, Duration.ofSeconds(30)));
            JsonNode hello = helloEvent(site);
            assertEquals(200, hello.path("statusCode").asInt());
            assertTrue(hello.path("requestRoundTripTimeMilliseconds").isNumber());
            assertEquals("release", hello.path("buildConfiguration").asText());
            assertEquals("edu.thei.mobile", hello.path("appId").asText());
            assertEquals("Android", hello.path("osName").asText());
            assertEquals(PreferenceManager.getDefaultSharedPreferences(context).getString("installation_id", null),
                    hello.path("installationId").asText());
        } finally {
            site.stop();
        }
    }

    private static JsonNode helloEvent(SiteServer site) {
        for (ObjectNode object : site.parseObjects()) {
            if (object.path("className").asText().equals("HttpRequest")
                    && object.path("internalUrl").asText().contains("hello")) {
                return object;
            }
        }
        return null;
    }

    private static JsonNode of(SiteServer site, String className) {
        List<ObjectNode> objects = site.parseObjects();
        return objects.stream().filter(o -> o.path("className").asText().equals(className)).findFirst().orElse(null);
    }
}
