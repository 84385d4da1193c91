/*
 * Tests use the rule's program and site. pageNavigatesTo feeds a URL as if the shown page followed
 * it, runUntil waits for the effect, and the site's request log and registration map show what the
 * program asked of the server. The main site is at SITE and the second under /north; a link with
 * "_renvitro_type=app" switches between them. The loops go to /north and back, with from and to
 * tracking the site just left, so each leg is checked against the one before it.
 */
package app.content.renvitro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.dependencies.DependenciesHolder;
import app.preferences.AppPreferences;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.ProgramHost;
import host.ProgramOnSite;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Switching to another site (an app-switch link) and resetting the app (kgonative://resetserver),
 * from the program started as the manifest says, on the site stand-in (sites main at / and north at /north).
 */
@RunWith(RobolectricTestRunner.class)
public class SiteSwitchFromStartTest {
    private static final String SITE = "http://127.0.0.1:18080";
    /**
     * Shorter than in the tab tests; every wait here shares it.
     */
    private static final Duration WAIT = Duration.ofSeconds(30);

    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(WAIT);

    /** The link's site, without its internal parameters, is the one the hello goes to. */
    @Test
    public void anAppSwitchLinkLandsOnTheOtherSitesTabs() throws Exception {
        // The query parameter marks the link as an app switch; the landing page is the other
        // site's home.
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/north/?_renvitro_type=app"));
        assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(SITE + "/north/home/"), WAIT));
        // A hello request under /north shows the program asked the new site for its config.
        assertTrue(onSite.site.requests().stream().anyMatch(r -> r.startsWith("/north/kurogo/hello.json?")));
    }

    /**
     * The app switch first resets the app-wide launch state (ClearAppConfig): the launch URLs the
     * package preferences kept are dropped before the other site is asked.
     */
    @Test
    public void anAppSwitchResetsTheLaunchState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The default preferences file is the package name plus "_preferences".
        SharedPreferences launch = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // A launch URL must exist first, or its absence after the switch would prove nothing.
        assertNotNull(launch.getString("launch_url", null));
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/north/?_renvitro_type=app"));
        assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(SITE + "/north/home/"), WAIT));
        assertNull(launch.getString("launch_url", null));
    }

    /**
     * RefreshDataAction: after a reset has cleared the preferences and cookies, the
     * main screen loads the site again: the shown page is asked of the site once more.
     */
    @Test
    public void aResetLoadsTheShownPageAgain() throws Exception {
        // Counted before the reset, so any later request for /home/ shows a reload.
        int before = homeRequests();
        assertTrue(onSite.program.pageNavigatesTo("kgonative://resetserver"));
        assertTrue(onSite.program.runUntil(p -> homeRequests() > before, WAIT));
    }

    /**
     * A switch unregisters the device from the site it leaves, with its registration there (the push
     * token stored as Firebase's answer is; each site the device lands on registers it); there and back twice, as the
     * fault is racy.
     */
    @Test
    public void anAppSwitchUnregistersTheDeviceFromTheSiteItLeaves() throws Exception {
        // A token is stored so each site has something to register; commit writes it at once.
        AppPreferences.getGlobalPreferences().edit().putString("notifications.gcm.token", "T1").commit();
        // from is the path of the site being left ("" for the main site); left is the device id
        // registered there, null before the first switch.
        String from = "", left = null;
        for (String to : new String[] {"/north", "", "/north", ""}) {
            // Copied into fresh locals because the lambda below needs effectively final values.
            String unregister = from + "/messaging/unregister.json?", device = left;
            String[] registered = new String[1];
            assertTrue(onSite.program.pageNavigatesTo(SITE + to + "/?_renvitro_type=app"));
            // Holds when the new home shows and the new site has a registration. From the second
            // leg on, the old site must also have had an unregister call with the old device id
            // and no longer hold it. The assignment inside records the new id.
            assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(SITE + to + "/home/")
                    && (registered[0] = registration(to)) != null && (device == null || onSite.site.requests().stream()
                    .anyMatch(r -> r.startsWith(unregister) && r.contains("device_id=" + device))
                    && !onSite.site.registrations().containsKey(device)), WAIT));
            from = to;
            // The id just registered becomes the one to be dropped on the next leg.
            left = registered[0];
        }
    }

    /**
     * A switch followed from the second tab lands on the other site's first tab, checked, active and
     * shown, also a while after the landing; there and back, as the bar's fault is racy.
     */
    @Test
    public void anAppSwitchFromTheSecondTabLandsOnTheFirstTab() throws Exception {
        String from = "";
        for (String to : new String[] {"/north", ""}) {
            String news = SITE + from + "/news/", home = SITE + to + "/home/";
            // Item 1 is the second tab, whose page is under /news/ on the site being left.
            tabs().findViewById(tabs().getMenu().getItem(1).getItemId()).performClick();
            assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(news), WAIT));
            assertTrue(onSite.program.pageNavigatesTo(SITE + to + "/?_renvitro_type=app"));
            // After landing, the check that follows uses assertFalse over three seconds. Its
            // condition is any sign of leaving the first tab: another item selected, another
            // pipeline active, or a page other than home. None of these may happen in that time.
            assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(home), WAIT));
            // the new tabs' bar is a new view
            assertFalse(onSite.program.runUntil(p -> tabs().getSelectedItemId() != 0 || DependenciesHolder.dependencies
                    .getContentStackController().getActiveState().getValue().activePipelineIndex != 0
                    || !String.valueOf(p.visiblePageUrl()).startsWith(home), Duration.ofSeconds(3)));
            from = to;
        }
    }

    /** The device id of the site's registration at the stand-in, or null. */
    private String registration(String site) {
        // Returns the device_id of the first registration whose messaging_url lies under the
        // site's messaging path. With site "" the prefix is SITE + "/messaging/", which a /north
        // registration at "/north/messaging/" does not match.
        return onSite.site.registrations().values().stream().filter(r -> r.path("messaging_url").asText()
                .startsWith(SITE + site + "/messaging/")).map(r -> r.path("device_id").asText()).findFirst().orElse(null);
    }

    private BottomNavigationView tabs() {
        // Looked up on every call and not kept in a field.
        return ProgramHost.find(onSite.program.activity.getWindow().getDecorView(), BottomNavigationView.class);
    }

    private int homeRequests() {
        // Only paths starting with /home/ count, so requests for /north/home/ are left out.
        return (int) onSite.site.requests().stream().filter(r -> r.startsWith("/home/")).count();
    }
}
