package welbemex.kurogo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.preferences.AppPreferences;
import app.site.Site;
import edu.thei.mobile.R;
import welbemex.kurogo.application.KurogoApplication;

/** Issue 12: the error screen shows the error and its reset-server link forgets the saved server. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void resetServerLinkForgetsTheSavedServerAndSwitchesToTheDefaultSite() {
        AppPreferences.setRootServer("http://127.0.0.1:18081/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("error_title", "No connection")
                .putExtra("error_message", "The site did not answer.")
                .putExtra("error_html", "<p><a href=\"kgonative://resetserver\">Use the default site</a></p>");
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();

        assertEquals("No connection", ((TextView) activity.findViewById(R.id.errorActivityTitleText)).getText().toString());
        assertEquals("The site did not answer.",
                ((TextView) activity.findViewById(R.id.errorActivityDescriptionText)).getText().toString());
        WebView description = activity.findViewById(R.id.errorActivityDescriptionWebView);
        assertEquals(View.VISIBLE, description.getVisibility());

        // The user taps the link in the description.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "kgonative://resetserver"));

        assertNull(AppPreferences.getPreferences().getString("LastRootServer", null));
        // The site keeps its base URL without the trailing slash.
        assertEquals(KurogoApplication.getKurogoUrl().replaceAll("/$", ""), Site.baseUrl);
    }

    @Test
    public void withoutAnHtmlDescriptionOrMessageOnlyTheTitleShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("error_title", "Error");
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.errorActivityDescriptionText).getVisibility());
        assertFalse(activity.findViewById(R.id.errorActivityDescriptionWebView).isShown());
    }
}
