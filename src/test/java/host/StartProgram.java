package host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sitestub.SiteServer;

/**
 * The README's start command: starts the site stand-in on the manifest's port, runs the program in Robolectric until
 * the site has answered, prints what the screen shows and writes target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartProgram {

    @Test
    public void run() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            // The result is ignored, so after a timeout whatever is on screen is still printed and
            // written.
            program.runUntil(p -> !p.tabTitles().isEmpty() && p.visiblePageUrl() != null, Duration.ofSeconds(20));
            System.out.println("toolbar title: " + program.toolbarTitle());
            System.out.println("tabs:          " + program.tabTitles());
            System.out.println("page:          " + program.visiblePageUrl());
            // The native graphics mode and the fixed screen qualifiers declared on the class set
            // how this image is rendered.
            program.writePng("target/screen.png");
            System.out.println("screen:        target/screen.png");
        } finally {
            site.stop();
        }
    }
}
