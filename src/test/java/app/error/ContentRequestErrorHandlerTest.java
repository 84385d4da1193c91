/*
 * Checks the error dialogs of the content-request error handler taken from the navigation state.
 * Each report launches a coroutine that calls onContentRequestError. The test counts shown dialogs
 * whose text contains the generic error title, before and after the reports. Two failures in a row
 * must add exactly one dialog, and a cancellation must add none.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.dependencies.DependenciesHolder;

import edu.thei.mobile.R;

import host.ProgramOnSite;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The generic error dialog: the started program's content-request error handler (the one its tab pipelines
 * report to) shows one dialog for failed requests however many fail while it shows, and none for a cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRequestErrorHandlerTest {
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();

    @Test
    public void failedRequestsShowOneErrorDialogAtATime() throws Exception {
        ContentRequestErrorHandler handler = DependenciesHolder.dependencies.getNavigationState().getContentRequestErrorHandler();
        // Counting relative to before allows for error dialogs the start may already have shown.
        int before = errorDialogs().size();
        report(handler, new IOException("connection refused"));
        report(handler, new IOException("connection refused again"));
        assertTrue(onSite.program.runUntil(p -> errorDialogs().size() > before, Duration.ofSeconds(10)));
        // Half a second more gives a dialog from the second report time to show before the exact
        // count check.
        onSite.program.runUntil(p -> false, Duration.ofMillis(500));
        assertEquals(before + 1, errorDialogs().size());
    }

    @Test
    public void aCancelledRequestShowsNoDialog() throws Exception {
        ContentRequestErrorHandler handler = DependenciesHolder.dependencies.getNavigationState().getContentRequestErrorHandler();
        int before = errorDialogs().size();
        // The job must complete, must end cancelled, and must leave the dialog count unchanged.
        Job job = report(handler, new CancellationException("left the page"));
        assertTrue(onSite.program.runUntil(p -> job.isCompleted(), Duration.ofSeconds(5)));
        assertTrue(job.isCancelled());
        assertEquals(before, errorDialogs().size());
    }

    private static Job report(ContentRequestErrorHandler handler, Throwable cause) {
        // GlobalScope with an empty context runs the call on the default dispatcher and returns
        // the job at once, so the tests poll for its effects.
        return BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> handler.onContentRequestError(cause, null, continuation));
    }

    /** The shown dialogs that carry the generic error title. */
    private List<Dialog> errorDialogs() {
        String title = onSite.program.activity.getString(R.string.generic_error_page_title);
        List<Dialog> dialogs = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog ever shown, so isShowing drops those dismissed
            // since; the title match is on substrings.
            if (dialog.isShowing() && dialogText(dialog).contains(title)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // The text is gathered from the dialog's whole decor view tree.
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        // Each TextView's text is added followed by a newline, and groups are walked depth first
        // in child order.
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
