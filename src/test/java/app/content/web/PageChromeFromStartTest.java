package app.content.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import edu.thei.mobile.R;

import host.ProgramHost;
import host.ProgramOnSite;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 20, jobs 1-3: what the shown page of the started program asks of its web view's chrome client (an upload's
 * file chooser, the page's location request, a video's full-screen view) ends as the page expects.
 */
@RunWith(RobolectricTestRunner.class)
public class PageChromeFromStartTest {
    private static final Duration WAIT = Duration.ofSeconds(20);

    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();

    private WebView page() {
        return ProgramHost.find(onSite.program.activity.getWindow().getDecorView(), WebView.class);
    }

    private WebChromeClient chrome() {
        return shadowOf(page()).getWebChromeClient();
    }

    private ShadowActivity screen() {
        ShadowActivity screen = shadowOf(onSite.program.activity);
        while (screen.getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }
        return screen;
    }

    /** Job 1: a chooser that is cancelled answers the upload with nothing, not the file chosen in the one before. */
    @Test
    public void aCancelledFileChooserAnswersTheUploadWithNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity screen = screen();
        List<Uri[]> answers = new ArrayList<>();

        assertTrue(chrome().onShowFileChooser(page(), answers::add, null));
        assertTrue(onSite.program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, WAIT));
        Uri photo = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(onSite.program.runUntil(p -> answers.size() == 1, WAIT));
        assertArrayEquals(new Uri[] {photo}, answers.get(0));

        assertTrue(chrome().onShowFileChooser(page(), answers::add, null));
        assertTrue(onSite.program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, WAIT));
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(onSite.program.runUntil(p -> answers.size() == 2, WAIT));
        assertNull(answers.get(1));
    }
}
