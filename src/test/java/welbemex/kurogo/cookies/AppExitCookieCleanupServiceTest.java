/*
 * Launches the program against a local site server and drains the started-service queue until it
 * finds the intent for AppExitCookieCleanupService. It then drives that service through
 * Robolectric: it sets one cookie with no expiry and one with an Expires date, removes the task,
 * and checks that only the dated cookie survives. It also checks that the static running flag is
 * true after startCommand and false after onDestroy.
 */
package welbemex.kurogo.cookies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ProgramHost;
import sitestub.SiteServer;

/** The main screen starts the cleanup service, which drops the session cookies when the task goes. */
@RunWith(RobolectricTestRunner.class)
public class AppExitCookieCleanupServiceTest {

    @Test
    public void theMainScreenStartsItAndRemovingTheTaskDropsTheSessionCookies() throws Exception {
        SiteServer site = SiteServer.start(18080);
        Intent started;
        try {
            ProgramHost.launch();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Each call pops the next started intent in order, which skips services the launch
            // started earlier; a null ends the loop and then fails assertNotNull.
            while (started != null && !AppExitCookieCleanupService.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
        } finally {
            site.stop();
        }
        assertNotNull(started);

        CookieManager cookies = CookieManager.getInstance();
        String site1 = "http://127.0.0.1:18080/";
        cookies.setCookie(site1, "session=1");
        cookies.setCookie(site1, "kept=2; Expires=Wed, 01 Jan 2099 00:00:00 GMT");

        // The service is started with the intent the launch actually sent: flags 0 and start id 1.
        AppExitCookieCleanupService service =
                Robolectric.buildService(AppExitCookieCleanupService.class, started).create().startCommand(0, 1).get();
        assertEquals(true, AppExitCookieCleanupService.running);
        service.onTaskRemoved(started);

        assertEquals("kept=2", cookies.getCookie(site1));
        service.onDestroy();
        assertEquals(false, AppExitCookieCleanupService.running);
    }
}
