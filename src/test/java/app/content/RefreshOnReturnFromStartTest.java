package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import host.ProgramRun;

/**
 * Issue 23, job 3: a page whose answer asks to be loaded again on return (Page-RefreshOnReturn) is requested from the
 * site again each time the app comes back to the foreground (ToolbarUpdateCollector over the activity monitor's
 * lifecycle events, the controller's reload).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RefreshOnReturnFromStartTest {
    private static final Duration WAIT = Duration.ofSeconds(90);

    @Test
    public void aPageThatAsksForItReloadsWhenTheAppComesBack() throws Exception {
        ObjectMapper json = new ObjectMapper();
        String siteData = System.getProperty("sitestub.data", "stubs/site/sitestub/site.json");
        ObjectNode data = (ObjectNode) json.readTree(new File(siteData));
        ((ObjectNode) data.get("tabs").get(0).get("page")).put("refreshOnReturn", "1");
        Path file = Files.createTempFile("site", ".json");
        json.writeValue(file.toFile(), data);
        System.setProperty("sitestub.data", file.toString());
        ProgramRun run;
        try {
            run = ProgramRun.start();
        } finally {
            System.setProperty("sitestub.data", siteData);
        }
        try {
            assertTrue(ProgramRun.runUntil(() -> homeRequests(run) == 1, WAIT));
            ProgramRun.runUntil(() -> false, Duration.ofSeconds(2));
            for (int back = 1; back <= 2; back++) {
                run.controller.pause().stop();
                ProgramRun.runUntil(() -> false, Duration.ofSeconds(1));
                assertEquals(back, homeRequests(run));
                run.controller.restart().resume();
                int expected = back + 1;
                assertTrue(ProgramRun.runUntil(() -> homeRequests(run) == expected, WAIT));
                ProgramRun.runUntil(() -> false, Duration.ofSeconds(2));
            }
        } finally {
            run.close();
            Files.deleteIfExists(file);
        }
    }

    private static long homeRequests(ProgramRun run) {
        return run.site.requests().stream().filter(r -> r.startsWith("/home/?")).count();
    }
}
