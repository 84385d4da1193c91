package host;

import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.rules.ExternalResource;

import sitestub.SiteServer;

/**
 * A start test's program on the site stand-in: before each test a new process, the stand-in on the manifest's port
 * and the launched program with its first page shown; after it, the stand-in stops and the process state is dropped.
 */
public final class ProgramOnSite extends ExternalResource {
    private final Duration firstPage;
    public SiteServer site;
    public ProgramHost program;

    public ProgramOnSite() {
        // Twenty seconds is the default wait for the first page.
        this(Duration.ofSeconds(20));
    }

    /** With the time the first page may take to show. */
    public ProgramOnSite(Duration firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    protected void before() throws Throwable {
        // The reset comes first, so the launch sees no statics from an earlier test in this
        // process.
        ProgramHost.newProcess();
        site = startSite();
        program = ProgramHost.launch();
        assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, firstPage));
    }

    @Override
    protected void after() {
        ProgramHost.newProcess();
        if (site != null) {
            site.stop();
        }
    }

    /** The stand-in on the manifest's port; other builds on this machine may hold the port for a while. */
    private static SiteServer startSite() throws Exception {
        // A bind is retried every half second for up to three minutes. A BindException after that
        // deadline is rethrown, and any other exception passes through at once.
        long end = System.nanoTime() + Duration.ofMinutes(3).toNanos();
        while (true) {
            try {
                return SiteServer.start(18080);
            } catch (java.net.BindException busy) {
                if (System.nanoTime() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }
}
