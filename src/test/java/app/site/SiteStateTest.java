/*
 * Checks the static Site state directly. A local site server's hello sets the base URL, site id
 * and home URL, and the saved site info restores the home URL on the next construction. A repeated
 * deploy hash does nothing, while a changed one raises RefreshFlags.pending and is saved. A saved
 * theme comes back only while its site config hash stays the same. Each test runs between two
 * process resets, so static fields from earlier tests are not carried in.
 */
package app.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.api.sequencer.HelloApiResponse;
import app.dependencies.DependenciesHolder;
import app.preferences.AppPreferences;

import extensions.JsonParser2;

import host.ProgramHost;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import sitestub.SiteServer;

import state.RefreshFlags;

/** The process-wide site state: site id and saved site info from the started program, deploy-hash refresh, theme restore. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SiteStateTest {

    /** A new process: Robolectric keeps static fields between tests (see SiteApiStartTest). */
    @Before
    @After
    public void newProcess() {
        ProgramHost.newProcess();
    }

    /**
     * The site state is kept in the preferences of this test's Application (the reset leaves none until it is made),
     * not in those of the Application an earlier test made.
     */
    private static void preferencesOfThisProcess() {
        AppPreferences.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theHelloSetsTheSiteAndItsSavedInfoComesBackOnTheNextStart() throws Exception {
        // Port 18080 is the one the site id below is derived from.
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> !p.tabTitles().isEmpty() && Site.homeUrl != null, Duration.ofSeconds(20)));
            HelloApiResponse hello = DependenciesHolder.dependencies.getEntryPointRepository().sequenceFlow.getValue();
            assertEquals(site.baseUrl(), Site.baseUrl);
            assertEquals("127.0.0.1-18080", Site.siteId);
            String home = Site.homeUrl;
            // The stored home URL may carry more than the hello's homeUrl, so only the prefix is
            // compared.
            assertTrue(home, home.startsWith(hello.homeUrl));
            assertEquals(home, new JSONObject(Site.getPreference("SiteInfo")).getString("homeURL"));
            // Clearing the field and then constructing a new Site for the same base URL shows the
            // home URL is read back from the saved SiteInfo preference, not kept in memory.
            Site.homeUrl = null;
            new Site(site.baseUrl());
            assertEquals(home, Site.homeUrl);
        } finally {
            site.stop();
        }
    }

    @Test
    public void aNewDeployHashRefreshesThePagesOnce() throws Exception {
        preferencesOfThisProcess();
        Site.setBaseUrl("http://127.0.0.1:18080");
        Site.setDeployHash("d1");
        // Setting the first deploy hash may already have requested a refresh, so the flag is
        // cleared to let the next steps show only their own effect.
        RefreshFlags.pending = false;
        // Setting the same hash again must leave the flag down.
        Site.setDeployHash("d1");
        assertFalse(RefreshFlags.pending);
        // A changed hash sets the flag and is saved as LastKnownDeployHash.
        Site.setDeployHash("d2");
        assertTrue(RefreshFlags.pending);
        assertEquals("d2", Site.getPreference("LastKnownDeployHash"));
    }

    @Test
    public void aSavedThemeIsRestoredOnlyUnderItsSiteConfigHash() throws Exception {
        preferencesOfThisProcess();
        Site.setBaseUrl("http://127.0.0.1:18080");
        Site.setSiteConfigHash("c1");
        // The theme is saved under site config hash c1, and the field is then cleared so getTheme
        // has to rebuild the theme from preferences.
        Site.saveTheme(JsonParser2.parseJsonTree("{\"navbar_background_color\":\"#003366\"}"));
        Site.theme = null;
        assertEquals(Color.parseColor("#003366"), Site.getTheme().navbarBackgroundColor);
        // Rebuilding also publishes the theme to themeData.
        assertEquals(Site.theme, Site.themeData.getValue());

        Site.theme = null;
        // Under a different config hash the saved theme is rejected, and the SiteTheme preference
        // is expected to be gone as well.
        Site.setSiteConfigHash("c2");
        assertNull(Site.getTheme());
        assertNull(Site.getPreference("SiteTheme"));
    }
}
