package app.pagerefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.content.ContentRequest;
import app.dependencies.DependenciesHolder;

import db.HttpAuthDialog;

import edu.thei.mobile.R;

import host.ProgramHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renvitro.RenviTroCreator;
import sitestub.SiteServer;

/**
 * Issue 7, HTTP auth from the started program: a page behind Basic auth asks for credentials in the app's dialog;
 * the entered ones are sent and kept, so the page then loads; an empty field only shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAuthTest {
    private static final String STAFF = "http://127.0.0.1:18080/home/staff/";

    private SiteServer site;
    private ProgramHost program;

    @Before
    public void start() throws Exception {
        // The stored credentials live for the process; each test starts without any.
        KurogoAuthenticator.credentialsByUrl.clear();
        KurogoAuthenticator.credentialsByRealm.clear();
        site = app.content.web.WebLinksTest.startSite();
        program = ProgramHost.launch();
        assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(20)));
    }

    @After
    public void stop() {
        if (site != null) {
            site.stop();
        }
    }

    @Test
    public void aProtectedPageAsksForCredentialsAndLoadsWithTheEnteredOnes() throws Exception {
        openFromMenu(STAFF);
        HttpAuthDialog dialog = awaitDialog();
        login(dialog, "staff", "campus");
        assertTrue(program.runUntil(p -> KurogoAuthenticator.credentialsByRealm.containsKey("Staff"), Duration.ofSeconds(5)));

        openFromMenu(STAFF);
        assertTrue(program.runUntil(p -> shownPage().contains("Rooms and rotas"), Duration.ofSeconds(10)));
        assertEquals("staff", KurogoAuthenticator.credentialsByUrl.get(STAFF).getUserName());
    }

    @Test
    public void wrongCredentialsAreDroppedAndEmptyFieldsOnlyShowTheirMessage() throws Exception {
        openFromMenu(STAFF);
        login(awaitDialog(), "staff", "guess");
        String failed = program.activity.getString(R.string.auth_failed);
        assertTrue(program.runUntil(p -> failed.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10)));
        assertFalse(KurogoAuthenticator.credentialsByUrl.containsKey(STAFF));
        assertFalse(KurogoAuthenticator.credentialsByRealm.containsKey("Staff"));

        openFromMenu(STAFF);
        login(awaitDialog(), " ", "campus");
        assertEquals(program.activity.getString(R.string.credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(KurogoAuthenticator.credentialsByRealm.containsKey("Staff"));
    }

    /** Opens url in the current tab as a menu link does. */
    private void openFromMenu(String url) {
        ContentRequest request = new ContentRequest(RenviTroCreator.create(url), new HttpRequestParams(url, null, null, false, 30),
                null, null, null, ContentRequest.ItemType.MENU);
        DependenciesHolder.dependencies.getContentStackController().addRequest(request);
    }

    private HttpAuthDialog awaitDialog() throws InterruptedException {
        HttpAuthDialog[] shown = new HttpAuthDialog[1];
        assertTrue(program.runUntil(p -> {
            Fragment fragment = ((AppCompatActivity) p.activity).getSupportFragmentManager().findFragmentByTag("HttpAuthDialog");
            shown[0] = fragment instanceof HttpAuthDialog && fragment.isAdded() ? (HttpAuthDialog) fragment : null;
            return shown[0] != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing();
        }, Duration.ofSeconds(10)));
        return shown[0];
    }

    private void login(HttpAuthDialog dialog, String user, String password) throws InterruptedException {
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertNotNull(alert);
        ((EditText) alert.findViewById(R.id.basic_auth_username_text)).setText(user);
        ((EditText) alert.findViewById(R.id.basic_auth_password_text)).setText(password);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        program.runUntil(p -> false, Duration.ofMillis(300));
    }

    private String shownPage() {
        android.webkit.WebView view = null;
        String url = program.visiblePageUrl();
        for (android.view.View v : allViews(program.activity.getWindow().getDecorView())) {
            if (v instanceof android.webkit.WebView && v.isShown()) {
                view = (android.webkit.WebView) v;
            }
        }
        if (view == null || url == null) {
            return "";
        }
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data =
                org.robolectric.Shadows.shadowOf(view).getLastLoadDataWithBaseURL();
        return data != null && data.data != null ? data.data : "";
    }

    private static java.util.List<android.view.View> allViews(android.view.View root) {
        java.util.List<android.view.View> all = new java.util.ArrayList<>();
        all.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.addAll(allViews(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }
}
