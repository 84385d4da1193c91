/*
 * Adds a fifth, messaging tab to the site data before the program starts. It then sends the
 * running activity a VIEW intent for a page under that tab's path and checks that the bottom
 * navigation selects the tab. The edit is made in @Before and its handle is closed in @After,
 * before the run.
 */
package app.content;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.ProgramHost;
import host.ProgramRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A messaging app link (a VIEW intent) selects the messaging tab of the program started without a
 * login, on a site with a fifth tab, messaging.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagingLinkFromStartTest {
    private AutoCloseable siteData;
    private ProgramRun run;

    @Before
    public void siteWithAMessagingTab() throws Exception {
        // ProgramRun.siteData passes the parsed site JSON to this callback; the handle it returns
        // is closed after the test.
        siteData = ProgramRun.siteData(data -> {
            ObjectNode messaging = ((ArrayNode) data.get("tabs")).addObject();
            messaging.put("id", "messaging").put("title", "Messages").put("iconType", "messages");
            messaging.putObject("page").put("title", "Messages").put("body", "<h1>Messages</h1>");
            // The pages object holds the kurogo_messaging page that the link below addresses under
            // /messaging/.
            messaging.putObject("pages").putObject("kurogo_messaging").put("title", "Inbox").put("body", "<h1>Inbox</h1>");
        });
    }

    @After
    public void stop() throws Exception {
        siteData.close();
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void aMessagingLinkSelectsTheMessagingTab() throws Exception {
        run = ProgramRun.start();
        BottomNavigationView[] tabs = new BottomNavigationView[1];
        // Waits for five menu items, so the added tab is built before the link arrives.
        assertTrue(ProgramRun.runUntil(() -> (tabs[0] = ProgramHost.find(run.activity().getWindow().getDecorView(),
                BottomNavigationView.class)) != null && tabs[0].getMenu().size() == 5, Duration.ofSeconds(60)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(run.site.baseUrl() + "/messaging/kurogo_messaging/"));
        // The link reaches the running activity through newIntent and does not start a new one.
        run.controller.newIntent(link);
        // Item id 4 is the fifth tab; the ids follow the tab order.
        assertTrue(ProgramRun.runUntil(() -> tabs[0].getSelectedItemId() == 4, Duration.ofSeconds(30)));
    }
}
