package app.content.renvitro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import host.ProgramOnSite;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issues 19 and 23: switching to another site (an app-switch link) and resetting the app (kgonative://resetserver),
 * from the program started as the manifest says, on the site stand-in (sites main at / and north at /north).
 */
@RunWith(RobolectricTestRunner.class)
public class SiteSwitchFromStartTest {
    private static final String SITE = "http://127.0.0.1:18080";
    private static final Duration WAIT = Duration.ofSeconds(30);

    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(WAIT);

    /** Issue 19 job 1: the link's site, without its internal parameters, is the one the hello goes to. */
    @Test
    public void anAppSwitchLinkLandsOnTheOtherSitesTabs() throws Exception {
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/north/?_renvitro_type=app"));
        assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(SITE + "/north/home/"), WAIT));
        assertTrue(onSite.site.requests().stream().anyMatch(r -> r.startsWith("/north/kurogo/hello.json?")));
    }

    /**
     * Issue 23 job 4: the app switch first resets the app-wide launch state (ClearAppConfig): the launch URLs the
     * package preferences kept are dropped before the other site is asked.
     */
    @Test
    public void anAppSwitchResetsTheLaunchState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences launch = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        assertNotNull(launch.getString("launch_url", null));
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/north/?_renvitro_type=app"));
        assertTrue(onSite.program.runUntil(p -> String.valueOf(p.visiblePageUrl()).startsWith(SITE + "/north/home/"), WAIT));
        assertNull(launch.getString("launch_url", null));
    }

    /**
     * Issue 19 job 4 (issue 23 job 5, RefreshDataAction): after a reset has cleared the preferences and cookies, the
     * main screen loads the site again: the shown page is asked of the site once more.
     */
    @Test
    public void aResetLoadsTheShownPageAgain() throws Exception {
        int before = homeRequests();
        assertTrue(onSite.program.pageNavigatesTo("kgonative://resetserver"));
        assertTrue(onSite.program.runUntil(p -> homeRequests() > before, WAIT));
    }

    private int homeRequests() {
        return (int) onSite.site.requests().stream().filter(r -> r.startsWith("/home/")).count();
    }
}
