/*
 * Checks the diagnostics upload from a real start. Each test starts the site server on a fixed
 * port, launches the program, turns the enable_logging preference on and causes HTTP traffic. It
 * then reads the objects the site received, keeping only those whose launchId matches this run.
 * One test checks the fields of the hello request's event and that a Log event arrives; the other
 * checks that only answers from the network are reported.
 */
package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * With the manifest's diagnostics settings, the started program's HTTP answers (the request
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
        // commit() writes synchronously, so logging is off before this test ends.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_logging", false).commit();
        timber.log.Timber.uprootAll();
    }

    @Test
    public void withLoggingOnTheAppsRequestsAndLogLinesAreUploaded() throws Exception {
        // Port 18080 is the one the events URLs below use.
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(20)));
            // A predicate that is never true just runs the program for the given time; here one
            // second lets startup traffic settle before the check.
            program.runUntil(p -> false, Duration.ofSeconds(1));
            // Logging is still off, so nothing from this launch may have been uploaded yet.
            assertTrue(thisRun(site).isEmpty());

            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_logging", true).commit();
            // The page asks the site again (a bridge state change): the app's client sends a hello.
            assertTrue(program.pageNavigatesTo("kgo://page/statechange?state=changed"));

            // The wait requires both a hello request event and a Log event from this run.
            assertTrue(program.runUntil(p -> helloEvent(site) != null && of(site, "Log") != null, Duration.ofSeconds(30)));
            JsonNode hello = helloEvent(site);
            assertEquals(200, hello.path("statusCode").asInt());
            assertTrue(hello.path("requestRoundTripTimeMilliseconds").isNumber());
            assertEquals("release", hello.path("buildConfiguration").asText());
            assertEquals("edu.thei.mobile", hello.path("appId").asText());
            assertEquals("Android", hello.path("osName").asText());
            // The event's installation id must equal the one the app stored in default
            // preferences.
            assertEquals(PreferenceManager.getDefaultSharedPreferences(context).getString("installation_id", null),
                    hello.path("installationId").asText());
        } finally {
            site.stop();
        }
    }

    /**
     * The interceptor reports each answer that came over the network, with its status; the answer the client's cache
     * gave alone (a page within its max-age) is not reported, the background revalidation the response interceptor
     * then sends is (304).
     */
    @Test
    public void answersFromTheNetworkAreReportedWithTheirStatusThoseFromTheCacheAloneAreNot() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            // The start loads the four tabs' pages (the events tab's too) before logging goes on.
            assertTrue(program.runUntil(p -> site.requests().stream()
                    .filter(r -> r.endsWith("/?_renvitro_type=web")).count() == 4, Duration.ofSeconds(20)));
            program.runUntil(p -> false, Duration.ofSeconds(1));
            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_logging", true).commit();
            // Requests go through the app's own client and request builder, so its interceptors
            // and cache apply; the added query makes the URL differ from the ones the start
            // loaded.
            okhttp3.OkHttpClient client = app.pagerefresh.HttpClientHolder.getClient();
            String events = "http://127.0.0.1:18080/events/?from=diagnostics";

            // The events page may be cached for five minutes: the second answer is the cache's.
            assertEquals(200, fetch(client, events).code());
            // A null networkResponse means the cache alone answered the second fetch.
            assertNull(fetch(client, events).networkResponse());
            assertEquals(404, fetch(client, "http://127.0.0.1:18080/events/no-such-page/").code());

            assertTrue(program.runUntil(p -> statuses(site).size() >= 3, Duration.ofSeconds(30)));
            // One more second lets any extra event arrive, so the exact list check below would
            // catch it.
            program.runUntil(p -> false, Duration.ofSeconds(1));
            // (the revalidation runs beside the next request)
            assertEquals(List.of(200, 304, 404), statuses(site));
        } finally {
            site.stop();
        }
    }

    /** The statuses of this run's request events for the events tab's pages (its internal URL), in order. */
    private static List<Integer> statuses(SiteServer site) {
        // Sorting makes the result independent of upload order: whichever of 200, 304 and 404
        // arrives first, the list reads [200, 304, 404].
        return thisRun(site).stream().filter(o -> o.path("className").asText().equals("HttpRequest")
                        && o.path("internalUrl").asText().contains("/events/"))
                .map(o -> o.path("statusCode").asInt()).sorted().collect(java.util.stream.Collectors.toList());
    }

    /** Parse keeps what an earlier run could not send and sends it later: the objects of this run (its launch id). */
    private static List<ObjectNode> thisRun(SiteServer site) {
        // Objects whose launchId differs came from earlier runs and are dropped.
        String launchId = app.dependencies.DependenciesHolder.dependencies.getDeviceMetadataRepository().launchId;
        return site.parseObjects().stream().filter(o -> o.path("launchId").asText().equals(launchId))
                .collect(java.util.stream.Collectors.toList());
    }

    private static okhttp3.Response fetch(okhttp3.OkHttpClient client, String url) throws java.io.IOException {
        // The body is read in full so the exchange completes and can be cached. The returned
        // response is already closed, so callers use only its code and networkResponse.
        try (okhttp3.Response response = client.newCall(app.pagerefresh.HttpClientHolder.newRequestBuilder(url).build()).execute()) {
            response.body().string();
            return response;
        }
    }


    /**
     * Returns the first HttpRequest event from this run whose internal URL contains "hello", or
     * null.
     */
    private static JsonNode helloEvent(SiteServer site) {
        for (ObjectNode object : thisRun(site)) {
            if (object.path("className").asText().equals("HttpRequest")
                    && object.path("internalUrl").asText().contains("hello")) {
                return object;
            }
        }
        return null;
    }

    /**
     * Returns the first object from this run with the given className, or null.
     */
    private static JsonNode of(SiteServer site, String className) {
        return thisRun(site).stream().filter(o -> o.path("className").asText().equals(className)).findFirst().orElse(null);
    }
}
