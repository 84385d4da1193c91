/*
 * Clears the static credential maps, then requests the staff page through the program's shared
 * client. The site's challenge raises the HttpAuthDialog fragment, and the tests fill its two
 * fields and press its positive button. Correct credentials must store the user under the realm
 * and carry the site's session cookie into CookieManager, and the resetserver link clears that
 * cookie. Wrong ones show the failure toast and leave both maps empty. A blank user name shows the
 * credentials toast and keeps the dialog open for another try.
 */
package app.pagerefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.content.web.ProgramPages;

import db.HttpAuthDialog;

import edu.thei.mobile.R;

import host.ProgramOnSite;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * HTTP auth and cookies from the started program: a page behind Basic auth, fetched with the program's one
 * HTTP client, asks for credentials in the app's dialog; the retry sends the entered ones and the site's session cookie
 * reaches the web views' cookie store; wrong ones are dropped; an empty field only shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAuthTest {
    private static final String STAFF = "http://127.0.0.1:18080/home/staff/";

    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();

    @Before
    public void start() throws Exception {
        // The stored credentials live for the process; each test starts without any.
        KurogoAuthenticator.credentialsByUrl.clear();
        // Both maps are cleared, so neither a URL nor a realm entry from an earlier test can
        // answer the challenge.
        KurogoAuthenticator.credentialsByRealm.clear();
    }

    @Test
    public void aProtectedPageAsksForCredentialsAndTheRetryWithTheEnteredOnesSignsIn() throws Exception {
        // The request's outcome is ignored; only the dialog shows that the challenge reached the
        // app.
        load(STAFF);
        HttpAuthDialog dialog = awaitDialog();
        login(dialog, "staff", "campus");
        // The site answers the retry with the page and its session cookie, which the app's one cookie jar hands to
        // the web views' cookie store; clearing the session clears it there.
        CookieManager cookies = CookieManager.getInstance();
        // String.valueOf turns an absent cookie into "null", so the poll keeps waiting instead of
        // failing on a null.
        assertTrue(onSite.program.runUntil(p -> String.valueOf(cookies.getCookie(ProgramPages.SITE)).contains("staff_session="),
                Duration.ofSeconds(10)));
        // Credentials are kept under the realm "Staff", and only the user name is checked.
        assertEquals("staff", KurogoAuthenticator.credentialsByRealm.get("Staff").getUserName());

        // After the reset the store has no cookie for the site at all, which the poll waits for.
        assertTrue(onSite.program.pageNavigatesTo("kgonative://resetserver"));
        assertTrue(onSite.program.runUntil(p -> cookies.getCookie(ProgramPages.SITE) == null, Duration.ofSeconds(10)));
    }

    /** The page that met the challenge shows once the dialog's retry has signed in. */
    @Test
    public void aProtectedPageOpenedInTheTabShowsOnceTheDialogsRetrySignsIn() throws Exception {
        ProgramPages.openFromMenu(STAFF);
        HttpAuthDialog dialog = awaitDialog();
        // While the dialog waits, the tab does not yet show the protected page's text.
        assertFalse(ProgramPages.shownPage(onSite.program).contains("Rooms and rotas"));
        login(dialog, "staff", "campus");
        assertTrue(onSite.program.runUntil(p -> ProgramPages.shownPage(p).contains("Rooms and rotas"), Duration.ofSeconds(20)));
    }

    @Test
    public void wrongCredentialsAreDroppedAndEmptyFieldsOnlyShowTheirMessage() throws Exception {
        load(STAFF);
        login(awaitDialog(), "staff", "guess");
        String failed = onSite.program.activity.getString(R.string.auth_failed);
        assertTrue(onSite.program.runUntil(p -> failed.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10)));
        // Rejected credentials are kept under neither the URL nor the realm.
        assertFalse(KurogoAuthenticator.credentialsByUrl.containsKey(STAFF));
        assertFalse(KurogoAuthenticator.credentialsByRealm.containsKey("Staff"));

        load(STAFF);
        HttpAuthDialog dialog = awaitDialog();
        // A user name of a single space is expected to count as empty.
        login(dialog, " ", "campus");
        String credentials = onSite.program.activity.getString(R.string.credentials);
        assertTrue(onSite.program.runUntil(p -> credentials.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10)));
        assertFalse(KurogoAuthenticator.credentialsByRealm.containsKey("Staff"));
        // The dialog stays open for the missing field, and its attempt ends with the filled-in one.
        assertTrue(dialog.getDialog() != null && dialog.getDialog().isShowing());
        login(dialog, "staff", "campus");
        assertTrue(onSite.program.runUntil(p -> KurogoAuthenticator.credentialsByRealm.containsKey("Staff"), Duration.ofSeconds(10)));
        // Once the right credentials are stored, the dialog is gone.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    /** Fetches url with the started program's one HTTP client, as its page loads do. */
    private static void load(String url) {
        // Sends the request on OkHttp's own threads; the response body is closed at once so its
        // connection is released, and failures are ignored.
        HttpClientHolder.getClient().newCall(HttpClientHolder.newRequestBuilder(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }

    private HttpAuthDialog awaitDialog() throws InterruptedException {
        // A one-slot array lets the poll's lambda hand the fragment out.
        HttpAuthDialog[] shown = new HttpAuthDialog[1];
        boolean ok = onSite.program.runUntil(p -> {
            Fragment fragment = ((AppCompatActivity) p.activity).getSupportFragmentManager().findFragmentByTag("HttpAuthDialog");
            // The fragment must be of the right type and still attached, and its dialog must be
            // showing, before it is handed out.
            shown[0] = fragment instanceof HttpAuthDialog && fragment.isAdded() ? (HttpAuthDialog) fragment : null;
            return shown[0] != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing();
        }, Duration.ofSeconds(10));
        assertTrue(ok);
        return shown[0];
    }

    private void login(HttpAuthDialog dialog, String user, String password) {
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertNotNull(alert);
        ((EditText) alert.findViewById(R.id.basic_auth_username_text)).setText(user);
        ((EditText) alert.findViewById(R.id.basic_auth_password_text)).setText(password);
        // Pressing the positive button submits whatever the two fields hold.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

}
