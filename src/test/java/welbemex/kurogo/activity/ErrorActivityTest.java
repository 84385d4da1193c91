/*
 * Checks ErrorActivity, which shows an error's title, message and HTML description from its intent
 * extras, and handles the reset-server link in that description. Two tests build the screen
 * directly and tap the link through its WebViewClient. The other two first launch the program
 * against a site that errors or is down, take the ErrorActivity intent it starts, and check what
 * the program does after the reset. Those two begin and end in a new process on the fixed port, so
 * saved preferences and program state do not carry over between tests.
 */
package welbemex.kurogo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.preferences.AppPreferences;
import app.site.Site;
import edu.thei.mobile.R;
import host.ProgramHost;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import sitestub.SiteServer;
import welbemex.kurogo.application.KurogoApplication;

/** The error screen shows the error and its reset-server link forgets the saved server. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void resetServerLinkForgetsTheSavedServerAndSwitchesToTheDefaultSite() {
        // A saved root server is put in place first, so the reset has one to forget.
        AppPreferences.setRootServer("http://127.0.0.1:18081/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("error_title", "No connection")
                .putExtra("error_message", "The site did not answer.")
                .putExtra("error_html", "<p><a href=\"kgonative://resetserver\">Use the default site</a></p>");
        // setup takes the activity through create, start and resume, so the views are filled
        // before they are read.
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();

        assertEquals("No connection", ((TextView) activity.findViewById(R.id.errorActivityTitleText)).getText().toString());
        assertEquals("The site did not answer.",
                ((TextView) activity.findViewById(R.id.errorActivityDescriptionText)).getText().toString());
        WebView description = activity.findViewById(R.id.errorActivityDescriptionWebView);
        // The HTML description is shown because error_html is present.
        assertEquals(View.VISIBLE, description.getVisibility());

        // The user taps the link in the description.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "kgonative://resetserver"));

        assertNull(AppPreferences.getPreferences().getString("LastRootServer", null));
        // The site keeps its base URL without the trailing slash.
        assertEquals(KurogoApplication.getKurogoUrl().replaceAll("/$", ""), Site.baseUrl);
    }

    @Test
    public void withoutAnHtmlDescriptionOrMessageOnlyTheTitleShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("error_title", "Error");
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();

        // Without error_message the plain description text is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.errorActivityDescriptionText).getVisibility());
        // Without error_html the WebView is not shown either, so only the title remains.
        assertFalse(activity.findViewById(R.id.errorActivityDescriptionWebView).isShown());
    }

    /**
     * The same port is passed to SiteServer.start and held by siteDown.
     */
    private static final String SITE = "http://127.0.0.1:18080";
    private static final Duration WAIT = Duration.ofSeconds(30);

    /** After the reset from an unknown site's error, the program starts on the default site. */
    @Test
    public void aResetFromAnUnknownSitesErrorForgetsTheSiteTheLaunchReads() throws Exception {
        // A new process first, so no state from an earlier test reaches this launch.
        ProgramHost.newProcess();
        SiteServer site = SiteServer.start(18080);
        try {
            // Both keys point at the running site; KurogoURL names a path it does not serve, so
            // the launch ends on the error screen; commit writes them before the launch reads
            // them.
            RuntimeEnvironment.getApplication().getSharedPreferences("edu.thei.mobile_preferences", Context.MODE_PRIVATE)
                    .edit().putString("launch_url", SITE + "/").putString("KurogoURL", SITE + "/nosuch/").commit();
            ProgramHost.launch();
            // errorScreen waits up to WAIT for the program to start ErrorActivity and returns that
            // intent.
            ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, errorScreen()).setup().get();
            assertEquals("Unknown site", ((TextView) screen.findViewById(R.id.errorActivityTitleText)).getText().toString());
            tapReset(screen);
            // The program's next start (a new process) asks the default site.
            assertTrue(ProgramHost.launch().runUntil(p -> p.tabTitles().contains("Home"), WAIT));
        } finally {
            site.stop();
            // The process is renewed again in finally, so the forgotten site and stopped server do
            // not reach later tests.
            ProgramHost.newProcess();
        }
    }

    /**
     * With the site down at the start and back before the tap, the reset's screen (same process)
     * asks the default site's hello and shows its tabs and first page.
     */
    @Test
    public void aResetAfterTheSiteIsBackShowsItsTabsAndFirstPage() throws Exception {
        ProgramHost.newProcess();
        ErrorActivity screen;
        // The socket holds the port while the program launches and fails; try-with-resources
        // closes it before SiteServer.start needs the port.
        try (ServerSocket down = siteDown()) {
            ProgramHost.launch();
            screen = Robolectric.buildActivity(ErrorActivity.class, errorScreen()).setup().get();
        }
        SiteServer site = SiteServer.start(18080);
        try {
            tapReset(screen);
            // The reset starts another screen; its class is read from the intent's component and
            // built with that same intent.
            Intent again = shadowOf(screen).getNextStartedActivity();
            ProgramHost main = new ProgramHost(Robolectric.buildActivity(
                    Class.forName(again.getComponent().getClassName()).asSubclass(Activity.class), again).setup().get());
            assertTrue(main.runUntil(p -> p.tabTitles().contains("Home")
                    && String.valueOf(p.visiblePageUrl()).startsWith(SITE + "/home/"), WAIT));
            // The screen's data came from the site now running, since the site logged a hello
            // request.
            assertTrue(site.requests().stream().anyMatch(r -> r.startsWith("/kurogo/hello.json")));
        } finally {
            site.stop();
            ProgramHost.newProcess();
        }
    }

    private static void tapReset(ErrorActivity screen) {
        WebView description = screen.findViewById(R.id.errorActivityDescriptionWebView);
        // shouldOverrideUrlLoading returns true only if the client handled the link itself and did
        // not load it.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "kgonative://resetserver"));
    }

    /**
     * The site down: its port held by a socket that closes each connection unanswered. Other builds on this machine
     * start their stand-ins on this port (SiteServer.start waits for it), and one of them would answer the program's
     * hello while the port is free; the port is waited for in the same way.
     */
    private static ServerSocket siteDown() throws IOException, InterruptedException {
        // The deadline is 120_000_000_000 ns, which is 120 seconds; a busy port is tried again
        // every 200 ms until then.
        for (long end = System.nanoTime() + 120_000_000_000L; ; Thread.sleep(200)) {
            ServerSocket down = new ServerSocket();
            try {
                // Bound on loopback only, where the program looks for the site.
                down.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080));
            } catch (BindException busy) {
                // After the deadline the BindException is rethrown, so the test fails rather than
                // waiting forever.
                if (System.nanoTime() > end) throw busy;
                continue;
            }
            // Each connection is accepted and closed at once, so the program sees the site as
            // down; accept throws once the caller closes the socket, which ends the thread.
            new Thread(() -> {
                try {
                    while (true) down.accept().close();
                } catch (IOException closed) {
                    // the site is back
                }
            }).start();
            // The caller owns the bound socket and must close it to free the port.
            return down;
        }
    }

    private static Intent errorScreen() throws InterruptedException {
        return ProgramHost.startedIntent(ErrorActivity.class, WAIT);
    }
}
