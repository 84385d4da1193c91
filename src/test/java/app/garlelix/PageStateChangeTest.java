/*
 * Checks that a page's state-change bridge call makes the program request hello.json from the site
 * again. The test waits for the first hello, runs one more second so follow-up hellos settle, then
 * takes the count and requires it to grow after the bridge call.
 */
package app.garlelix;

import static org.junit.Assert.assertTrue;

import host.ProgramHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sitestub.SiteServer;

/** A page's bridge state change, sent from the started program's page, makes the sequencer ask the site again. */
@RunWith(RobolectricTestRunner.class)
public class PageStateChangeTest {

    @Test
    public void pageStateChangeReissuesTheHelloRequest() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && hellos(site) > 0, Duration.ofSeconds(20)));
            // Without this pause, a late hello from the start could raise the count and make the
            // test pass by itself.
            program.runUntil(p -> false, Duration.ofSeconds(1));
            long hellos = hellos(site);

            assertTrue(program.pageNavigatesTo("kgo://page/statechange?state=changed"));
            assertTrue(program.runUntil(p -> hellos(site) > hellos, Duration.ofSeconds(10)));
        } finally {
            site.stop();
        }
    }

    private static long hellos(SiteServer site) {
        // Counts every logged request containing /hello.json, repeats included.
        return site.requests().stream().filter(r -> r.contains("/hello.json")).count();
    }
}
