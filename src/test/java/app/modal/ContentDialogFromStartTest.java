/*
 * Waits for the started program's home page, then follows the marked link. It waits until the
 * content dialog is showing a web view whose last load names the linked page. Each dismissal, by
 * the toolbar's navigation button, by back, or by a launch request, must both hide the dialog and
 * remove its fragment, which shown() looks up afresh each time.
 */
package app.modal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import host.ProgramHost;
import host.ProgramOnSite;

/**
 * On the started program, a page link marked for the in-app browser
 * (_renvitro_nativebrowser=internal) opens the modal content dialog, which shows that page under its own toolbar;
 * the toolbar's close button dismisses it, and so does the back key.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContentDialogFromStartTest {
    private static final Duration WAIT = Duration.ofSeconds(90);
    private static final String MODAL_LINK =
            "http://127.0.0.1:18080/news/library-hours/?_renvitro_nativebrowser=internal";
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(WAIT);

    @Before
    public void start() throws Exception {
        // Every test starts only once the tab shows the home page, so the marked link is followed
        // from there.
        assertTrue(onSite.program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"), WAIT));
    }

    @Test
    public void modalLinkOpensTheDialogThatCloseAndBackDismiss() throws Exception {
        Dialog dialog = openModal();
        // The dialog's close control is taken as its toolbar's navigation button.
        View close = ProgramHost.navigationButton(ProgramHost.find(dialog.getWindow().getDecorView(), Toolbar.class));
        assertNotNull(close);
        close.performClick();
        assertTrue(onSite.program.runUntil(p -> !dialog.isShowing() && shown() == null, WAIT));

        // Opening a second time after the first dismissal shows the dialog can be shown again.
        Dialog again = openModal();
        again.onBackPressed();
        assertTrue(onSite.program.runUntil(p -> !again.isShowing() && shown() == null, WAIT));
        // Back closes only the dialog; the activity must keep running.
        assertFalse(onSite.program.activity.isFinishing());
    }

    /**
     * A new launch request (the tab's page follows a link to another app, a launch switch) dismisses
     * the shown dialog.
     */
    @Test
    public void aLaunchRequestDismissesTheShownDialog() throws Exception {
        Dialog dialog = openModal();
        // The navigation's result is not asserted here; only the dialog's dismissal counts.
        onSite.program.pageNavigatesTo("http://127.0.0.1:18080/?_renvitro_type=app");
        assertTrue(onSite.program.runUntil(p -> !dialog.isShowing() && shown() == null, WAIT));
    }

    /** Follows the marked link on the tab's page; the dialog opens with the linked page in its own web view. */
    private Dialog openModal() throws Exception {
        assertTrue(onSite.program.pageNavigatesTo(MODAL_LINK));
        // Both the dialog and the page it loaded must be present, so the test waits until the web
        // view has started loading the linked page, not just until the frame is shown.
        assertTrue(onSite.program.runUntil(p -> shown() != null && shown().getDialog() != null && shown().getDialog().isShowing()
                && pageIn(shown().getDialog()) != null && pageIn(shown().getDialog()).contains("/news/library-hours/"), WAIT));
        return shown().getDialog();
    }

    private ContentDialogFragment shown() {
        return ContentDialogFragment.Finder.findFragment((AppCompatActivity) onSite.program.activity);
    }

    private static String pageIn(Dialog dialog) {
        WebView web = ProgramHost.find(dialog.getWindow().getDecorView(), WebView.class);
        if (web == null) {
            return null;
        }
        // A plain URL load is used first. When there is none, the base URL of the last
        // load-with-data call is used, so a page handed over as data still counts as its address.
        String url = shadowOf(web).getLastLoadedUrl();
        return url != null ? url : shadowOf(web).getLastLoadDataWithBaseURL() != null
                ? shadowOf(web).getLastLoadDataWithBaseURL().baseUrl : null;
    }
}
