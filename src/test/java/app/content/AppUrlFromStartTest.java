/*
 * Starts the whole program against the local site server and waits until the entry-point
 * repository holds a hello answer. It then checks that a relative URL built by RenviTroCreator
 * resolves under that server's base URL, and that the app URL it reports is the same base URL.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.ProgramRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import renvitro.RenviTroCreator;

/**
 * The program started on a site other than the manifest's (the stand-in on a port of its own, as
 * after a switch) resolves relative URLs against the app URL of that site's hello.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppUrlFromStartTest {
    private ProgramRun run;

    @Before
    public void start() throws Exception {
        run = ProgramRun.start();
        // The sequence flow stays null until the first hello answer arrives, so the test body
        // never runs before the app URL is known.
        assertTrue(ProgramRun.runUntil(() -> run.container().getEntryPointRepository().sequenceFlow.getValue() != null,
                Duration.ofSeconds(60)));
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void relativeUrlsResolveOnTheSiteTheHelloNames() throws Exception {
        assertTrue(ProgramRun.runUntil(() -> String.valueOf(RenviTroCreator.create("/news/").getAbsoluteUrlString())
                .startsWith(run.site.baseUrl() + "/news/"), Duration.ofSeconds(20)));
        assertEquals(run.site.baseUrl(), RenviTroCreator.getAppUrl.invoke());
    }
}
