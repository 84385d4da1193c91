/*
 * Points the program at port 1 on the loopback host, which the tests rely on being unreachable, so
 * its requests fail; then it inspects what the error handling shows. One test counts the visible
 * error dialogs, closes the only one with OK, and checks the extras of the error screen the failed
 * start opened. The other builds that error screen from its intent and follows its reset link. The
 * ProgramRun field is closed after each test.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import edu.thei.mobile.R;

import app.preferences.AppPreferences;
import app.site.Site;
import host.ProgramHost;
import host.ProgramRun;
import welbemex.kurogo.activity.ErrorActivity;
import welbemex.kurogo.application.KurogoApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialog helpers as the program's error handler uses them. A site that cannot be reached gets
 * the generic error message dialog (AlertDialogs.showMessageDialog) on the started program, one at a time however
 * many requests fail, and its OK button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ErrorDialogTest {
    private ProgramRun run;

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void anUnreachableSiteGetsOneErrorDialogThatOkCloses() throws Exception {
        // Written before the program starts, into the package's default shared-preferences file
        // (package name plus _preferences), which is the file the program reads its site address
        // from.
        run = ProgramRun.start(context -> context
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("KurogoURL", "http://127.0.0.1:1/").commit());
        Activity activity = run.activity();
        assertTrue(ProgramRun.runUntil(() -> !errorDialogs(activity).isEmpty(), Duration.ofSeconds(60)));
        // Runs two more seconds after the first dialog so further failing requests could show a
        // second one, which the count of one rules out.
        ProgramRun.runUntil(() -> false, Duration.ofSeconds(2));
        assertEquals(1, errorDialogs(activity).size());

        AlertDialog dialog = errorDialogs(activity).get(0);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.generic_error_description), String.valueOf(message.getText()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Behind the dialog, the failed start's hello opens the error screen.
        Intent error = errorScreen();
        assertEquals(activity.getString(R.string.generic_error_page_title), error.getStringExtra("error_title"));
        assertEquals(activity.getString(R.string.generic_error_description), error.getStringExtra("error_message"));
        assertTrue(error.getStringExtra("error_html").contains("kgonative://resetserver"));
    }

    /** The error screen's link back to the default site starts the program again, on that site. */
    @Test
    public void theErrorScreenOfAFailedStartStartsTheProgramAgainOnTheDefaultSite() throws Exception {
        // LastRootServer is also set, so the test can see the reset remove it.
        run = ProgramRun.start(context -> context
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("KurogoURL", "http://127.0.0.1:1/").putString("LastRootServer", "http://127.0.0.1:1/").commit());
        // The error screen is built from the intent the failed start produced, so it shows that
        // start's HTML.
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, errorScreen()).setup().get();
        WebView description = screen.findViewById(R.id.errorActivityDescriptionWebView);
        // A return of true means the web view client handled the reset link itself instead of
        // loading it.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "kgonative://resetserver"));

        assertNull(AppPreferences.getPreferences().getString("LastRootServer", null));
        // The site's base URL becomes the default address with one trailing slash removed.
        assertEquals(KurogoApplication.getKurogoUrl().replaceAll("/$", ""), Site.baseUrl);
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getPackageManager().getLaunchIntentForPackage(screen.getPackageName()).getComponent(),
                again.getComponent());
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart replace the existing task rather than stack
        // on it.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    private static Intent errorScreen() throws InterruptedException {
        // Waits up to 60 s for the program to start ErrorActivity and returns that intent.
        return ProgramHost.startedIntent(ErrorActivity.class, Duration.ofSeconds(60));
    }

    private static List<AlertDialog> errorDialogs(Activity activity) {
        // Idles the main looper first so dialogs queued to show are counted; dialogs are matched
        // by their alert title because other dialogs may be shown as well.
        shadowOf(Looper.getMainLooper()).idle();
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog instanceof AlertDialog && dialog.isShowing() && title != null
                    && activity.getString(R.string.generic_error_page_title).contentEquals(title.getText())) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }
}
