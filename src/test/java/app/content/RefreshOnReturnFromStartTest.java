/*
 * Starts the program on site data whose first tab page has refreshOnReturn set, then sends the
 * activity to the background and back twice. Counting the server's requests for /home/ checks that
 * each return asks for the page once more and that a stopped app asks for nothing.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import host.ProgramRun;

/**
 * A page whose answer asks to be loaded again on return (Page-RefreshOnReturn) is requested from the
 * site again each time the app comes back to the foreground (ToolbarUpdateCollector over the activity monitor's
 * lifecycle events, the controller's reload).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RefreshOnReturnFromStartTest {
    private static final Duration WAIT = Duration.ofSeconds(90);

    @Test
    public void aPageThatAsksForItReloadsWhenTheAppComesBack() throws Exception {
        ProgramRun run;
        try (AutoCloseable siteData = ProgramRun.siteData(
                data -> ((ObjectNode) data.get("tabs").get(0).get("page")).put("refreshOnReturn", "1"))) {
            run = ProgramRun.start();
        }
        try {
            assertTrue(ProgramRun.runUntil(() -> homeRequests(run) == 1, WAIT));
            // Two idle seconds let any late first load arrive before the count is taken as the
            // base.
            ProgramRun.runUntil(() -> false, Duration.ofSeconds(2));
            for (int back = 1; back <= 2; back++) {
                run.controller.pause().stop();
                ProgramRun.runUntil(() -> false, Duration.ofSeconds(1));
                // While stopped no request arrives: the count still equals the returns so far,
                // e.g. 1 before the first return.
                assertEquals(back, homeRequests(run));
                run.controller.restart().resume();
                // Copied to a final local for the lambda; the first return expects 2 requests and
                // the second 3.
                int expected = back + 1;
                assertTrue(ProgramRun.runUntil(() -> homeRequests(run) == expected, WAIT));
                ProgramRun.runUntil(() -> false, Duration.ofSeconds(2));
            }
        } finally {
            run.close();
        }
    }

    private static long homeRequests(ProgramRun run) {
        // Counts requests starting /home/?, the home page loads that carry a query.
        return run.site.requests().stream().filter(r -> r.startsWith("/home/?")).count();
    }
}
