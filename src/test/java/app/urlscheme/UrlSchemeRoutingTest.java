/*
 * Starts the program against a local site server, waits for a page to show, then makes that page
 * follow links and checks where the content router sends them. A webcal link becomes one
 * DownloadManager request for the https form of the URL. A plugin URL starts the activity
 * registered under its plugin name, and an unregistered name starts nothing. The registry entry
 * and the server are removed after each test, since PluginRegistry.activityPlugins is static.
 */
package app.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import ba.PluginRegistry;

import host.ProgramHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import plugin.PluginActivityInfo;
import sitestub.SiteServer;

/** Links a page follows go through the started program's content router by their scheme. */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeRoutingTest {
    /**
     * Null until startOnAPage runs; stop checks it before stopping the server.
     */
    private SiteServer site;

    @After
    public void stop() {
        PluginRegistry.activityPlugins.remove("scanner");
        if (site != null) site.stop();
    }

    private ProgramHost startOnAPage() throws Exception {
        site = SiteServer.start(18080);
        ProgramHost program = ProgramHost.launch();
        // Navigation is simulated only once a page is visible in the web view.
        assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(30)));
        return program;
    }

    @Test
    public void webcalLinkIsDownloadedOverHttps() throws Exception {
        ProgramHost program = startOnAPage();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) program.activity.getSystemService(Context.DOWNLOAD_SERVICE));

        assertTrue(program.pageNavigatesTo("webcal://127.0.0.1:18080/events/open-day.ics"));
        // Exactly one download request must be made.
        assertTrue(program.runUntil(p -> downloads.getRequestCount() == 1, Duration.ofSeconds(10)));
        DownloadManager.Request request = null;
        // The id given to the request is not known beforehand, so ids 0 to 9 are tried until one
        // returns a request.
        for (long id = 0; request == null && id < 10; id++) {
            request = downloads.getRequest(id);
        }
        // The app's own type parameter rides along, as on its other requests.
        assertEquals("https://127.0.0.1:18080/events/open-day.ics?_renvitro_type=webcal", shadowOf(request).getUri().toString());
    }

    @Test
    public void pluginUrlStartsTheRegisteredPluginAndAnUnknownPluginStartsNothing() throws Exception {
        // As the start's plugin scan registers an activity that the manifest names as a plugin.
        PluginRegistry.activityPlugins.put("scanner", new PluginActivityInfo(Activity.class, "scanner", "1"));
        ProgramHost program = startOnAPage();
        ShadowActivity screen = shadowOf(program.activity);
        // Drains every start request made so far, so the checks below see only what the plugin
        // links start.
        while (screen.getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }

        assertTrue(program.pageNavigatesTo("http://127.0.0.1:18080/home/?_renvitro_nativeplugin=missing"));
        // Runs the program for one second with a condition that never holds, giving the router
        // time to act on the unknown plugin before the test checks that nothing started.
        program.runUntil(p -> false, Duration.ofSeconds(1));
        assertNull(screen.getNextStartedActivityForResult());

        String url = "http://127.0.0.1:18080/home/?_renvitro_nativeplugin=scanner";
        assertTrue(program.pageNavigatesTo(url));
        // Peek leaves the request in place for the get on the next line.
        assertTrue(program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, Duration.ofSeconds(10)));
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        // Plugin URL launches are expected to use request code 45.
        assertEquals(45, started.requestCode);
        assertEquals(Activity.class.getName(), started.intent.getComponent().getClassName());
        // The started intent carries the followed URL under originalRenviTro; startsWith allows
        // extra parameters to have been appended.
        assertTrue(started.intent.getStringExtra("originalRenviTro").startsWith(url));
    }
}
