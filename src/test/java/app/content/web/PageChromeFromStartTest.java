/*
 * Each test takes the web view from the activity's window and calls its chrome client directly, as
 * a page would. It then answers what the client starts through Robolectric shadows: activity
 * results for the file chooser, permission results for location, and the back key for full screen.
 * screen() first drains the starts recorded during launch, so the next start seen belongs to the
 * test. answer() ends a permission request the way Android does, so another can follow.
 */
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
 * What the shown page of the started program asks of its web view's chrome client (an upload's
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

    /**
     * Each call to getNextStartedActivityForResult removes one recorded start, and the empty loop
     * ends when none is left.
     */
    private ShadowActivity screen() {
        ShadowActivity screen = shadowOf(onSite.program.activity);
        while (screen.getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }
        return screen;
    }

    /** A chooser that is cancelled answers the upload with nothing, not the file chosen in the one before. */
    @Test
    public void aCancelledFileChooserAnswersTheUploadWithNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device gets a camera and the camera permission before the chooser opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity screen = screen();
        List<Uri[]> answers = new ArrayList<>();

        // Each answer the client gives is added to the list; true means the client took the
        // request.
        assertTrue(chrome().onShowFileChooser(page(), answers::add, null));
        // The chooser is an activity started for result, so its start is awaited.
        assertTrue(onSite.program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, WAIT));
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The chosen photo comes back as the result's data.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(onSite.program.runUntil(p -> answers.size() == 1, WAIT));
        assertArrayEquals(new Uri[] {photo}, answers.get(0));

        assertTrue(chrome().onShowFileChooser(page(), answers::add, null));
        assertTrue(onSite.program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, WAIT));
        // A cancelled result carries no data.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(onSite.program.runUntil(p -> answers.size() == 2, WAIT));
        // A null answer, not the earlier photo, shows the first answer was not reused for the
        // second chooser.
        assertNull(answers.get(1));
    }

    /** The page's location request is answered after the prompt's Retry and the system's allow. */
    @Test
    public void thePagesLocationRequestIsAnsweredAfterRetryAndTheSystemsAllow() throws Exception {
        Activity activity = onSite.program.activity;
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on and a rationale is due, which leads to the prompt with Retry below.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        List<Boolean> answers = new ArrayList<>();
        // The user has answered what the start asked (an activity takes one permission request at a time).
        answer(activity, PackageManager.PERMISSION_DENIED);

        // Only the allow value is collected; the origin is the site.
        chrome().onGeolocationPermissionsShowPrompt(ProgramPages.SITE, (origin, allow, retain) -> answers.add(allow));
        assertTrue(onSite.program.runUntil(p -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.common_retry), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Retry leads to a system request whose first permission is fine location.
        assertTrue(onSite.program.runUntil(p -> Manifest.permission.ACCESS_FINE_LOCATION.equals(
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]), WAIT));
        // Granted to the application too, so later checks of the permission pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(onSite.program.runUntil(p -> !answers.isEmpty(), WAIT));
        // Exactly one answer, and it allows.
        assertEquals(List.of(true), answers);
    }

    /** The system's answer to the activity's last permission request, which ends the request as Android does. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission gets the same result.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        // Activity clears this field itself when a result comes through the system. Calling
        // onRequestPermissionsResult directly skips that, so it is cleared here so a later request
        // can go out.
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The back key closes a video's full-screen view and tells the web view, whose page leaves full screen. */
    @Test
    public void theBackKeyEndsAVideosFullScreenAndTellsTheWebView() throws Exception {
        Activity activity = onSite.program.activity;
        // An array so the lambda can set it.
        boolean[] told = {false};
        // A plain view serves as the video's view, and the callback records that the web view was
        // told.
        chrome().onShowCustomView(new View(activity), () -> told[0] = true);
        // The container the client puts the full-screen view in.
        ViewGroup fullScreen = activity.findViewById(R.id.screen_view_model_custom_view);
        assertEquals(1, fullScreen.getChildCount());

        activity.onBackPressed();
        assertTrue(told[0]);
        assertEquals(0, fullScreen.getChildCount());
        // The back press ended full screen and did not close the activity.
        assertFalse(activity.isFinishing());
    }
}
