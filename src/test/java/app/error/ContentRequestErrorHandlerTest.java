package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.content.web.ProgramPages;
import app.dependencies.DependenciesHolder;

import edu.thei.mobile.R;

import host.ProgramHost;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sitestub.SiteServer;

/**
 * Issue 7, the generic error dialog: the started program's content-request error handler (the one its tab pipelines
 * report to) shows one dialog for failed requests however many fail while it shows, and none for a cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRequestErrorHandlerTest {
    private SiteServer site;
    private ProgramHost program;

    @Before
    public void start() throws Exception {
        ProgramHost.newProcess();
        site = ProgramPages.startSite();
        program = ProgramHost.launch();
        assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(20)));
    }

    @After
    public void stop() {
        ProgramHost.newProcess();
        if (site != null) {
            site.stop();
        }
    }

    @Test
    public void failedRequestsShowOneErrorDialogAtATime() throws Exception {
        ContentRequestErrorHandler handler = DependenciesHolder.dependencies.getNavigationState().getContentRequestErrorHandler();
        int before = errorDialogs().size();
        report(handler, new IOException("connection refused"));
        report(handler, new IOException("connection refused again"));
        assertTrue(program.runUntil(p -> errorDialogs().size() > before, Duration.ofSeconds(10)));
        program.runUntil(p -> false, Duration.ofMillis(500));
        assertEquals(before + 1, errorDialogs().size());
    }

    @Test
    public void aCancelledRequestShowsNoDialog() throws Exception {
        ContentRequestErrorHandler handler = DependenciesHolder.dependencies.getNavigationState().getContentRequestErrorHandler();
        int before = errorDialogs().size();
        Job job = report(handler, new CancellationException("left the page"));
        assertTrue(program.runUntil(p -> job.isCompleted(), Duration.ofSeconds(5)));
        assertTrue(job.isCancelled());
        assertEquals(before, errorDialogs().size());
    }

    private static Job report(ContentRequestErrorHandler handler, Throwable cause) {
        return BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> handler.onContentRequestError(cause, null, continuation));
    }

    /** The shown dialogs that carry the generic error title. */
    private List<Dialog> errorDialogs() {
        String title = program.activity.getString(R.string.generic_error_page_title);
        List<Dialog> dialogs = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialogText(dialog).contains(title)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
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
