/*
 * Checks that the started program's locate-site controller shows a site prompt and acts on its
 * buttons. In start, each test starts a ProgramRun and waits until the entry-point repository
 * holds a hello answer, so the container and the site's base URL are ready. A test then either
 * feeds the controller a locate-site answer directly or passes URLs to onConfirmButtonClick. It
 * then polls prompt(), which runs pending main-looper work before each look, so dialogs posted to
 * the main thread show up. stop closes the run, so no work from one test outlives it.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.sequencer.HelloApiResponse;
import app.api.sequencer.LocateSiteApiRequest;

import host.ProgramRun;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A locate-site answer with a prompt shows its dialog on the started program; a button turns its
 * URL into the request it names (the stand-in's prompt: hello for the nearest site, or hello for this one); a page URL
 * opens through the container's submit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocateSitePromptTest {
    /** Near the stand-in's north campus. */
    private static final Map<String, List<String>> NORTH = Map.of(
            "_renvitro_lat", List.of("22.4960"), "_renvitro_lon", List.of("114.1280"));

    /**
     * Created fresh in start for every test; the container, the site and its request log are all
     * read through it.
     */
    private ProgramRun run;

    @Before
    public void start() throws Exception {
        run = ProgramRun.start();
        // The run is only usable once the hello flow has a value; until then hello() returns null
        // and the tests would have no base URL to compare against.
        assertTrue(ProgramRun.runUntil(() -> hello() != null, Duration.ofSeconds(60)));
    }

    @After
    public void stop() {
        // Closing the run stops its work, so a dialog from this test cannot be picked up by the
        // next one.
        run.close();
    }

    @Test
    public void confirmingThePromptSwitchesToTheNearestSite() throws Exception {
        // Calls the controller's response callback as if the locate-site API had answered for
        // NORTH's coordinates, skipping the network round trip.
        run.container().locateSiteController.onResponse.invoke(new LocateSiteApiRequest(NORTH));
        assertTrue(ProgramRun.runUntil(() -> prompt() != null, Duration.ofSeconds(60)));
        // The prompt's message names the campus chosen for those coordinates; the text is read
        // from the dialog's standard message view.
        assertTrue(message(prompt()).contains("North campus"));

        // The positive button accepts the nearest site.
        prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting sends the hello request for the chosen site, so the hello answer's base URL
        // becomes the site root plus "/north".
        assertTrue(ProgramRun.runUntil(() -> hello().baseUrl.equals(run.site.baseUrl() + "/north"), Duration.ofSeconds(60)));
        // Once the choice is made the controller drops its dialog reference, so prompt() would now
        // return null.
        assertEquals(null, run.container().locateSiteController.dialog);
    }

    @Test
    public void aButtonToTheLocateSiteApiAsksItAgainAndAPageUrlOpensThePage() throws Exception {
        // Both button URLs below go through the same controller the container built.
        LocateSiteController controller = run.container().locateSiteController;
        // A user taps once the first tabs are shown: before them, a page request names no tab and is dropped.
        assertTrue(ProgramRun.runUntil(() -> run.container().getContentInitializer().pipelineFactory.getActiveState()
                .getValue().activePipelineIndex >= 0, Duration.ofSeconds(60)));
        // A URL that is not the locate-site API is taken as a page to open; the check is that the
        // site sees a request for that path.
        controller.onConfirmButtonClick(run.site.baseUrl() + "/home/about/");
        assertTrue(ProgramRun.runUntil(() -> run.site.requests().stream().anyMatch(r -> r.startsWith("/home/about/")),
                Duration.ofSeconds(60)));
        // A URL to locatesite.json with NORTH's coordinates in its query is taken as a call to the
        // locate-site API, so the same prompt comes back.
        controller.onConfirmButtonClick(run.site.baseUrl() + "/kurogo/locatesite.json?_renvitro_lat=22.4960&_renvitro_lon=114.1280");
        assertTrue(ProgramRun.runUntil(() -> prompt() != null, Duration.ofSeconds(60)));
        assertTrue(message(prompt()).contains("North campus"));
        // Showing the prompt changes nothing yet: with no button pressed, the hello base URL is
        // still the site root.
        assertEquals(run.site.baseUrl(), hello().baseUrl);
    }

    private HelloApiResponse hello() {
        // Reads the current value of the entry-point repository's hello flow; null until the first
        // hello answer arrives.
        return run.container().getEntryPointRepository().sequenceFlow.getValue();
    }

    /** The prompt this run's program shows (not one an earlier run's left-over work may show). */
    private AlertDialog prompt() {
        // Runs whatever is queued on the main looper, so a dialog that has been posted but not
        // shown yet counts on this poll.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = run.container().locateSiteController.dialog;
        // A dialog that is kept but already dismissed counts as no prompt, so runUntil keeps
        // polling.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the AlertDialog's standard message view.
        TextView text = dialog.findViewById(android.R.id.message);
        // String.valueOf keeps the result a String even when the view holds a CharSequence with
        // spans.
        return String.valueOf(text.getText());
    }
}
