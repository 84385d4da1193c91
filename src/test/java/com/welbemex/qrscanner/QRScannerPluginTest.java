/*
 * Runs the QR scanner plugin inside the program started on a site. A page either calls the kgo
 * bridge or follows a plugin URL, and the program starts the registered plugin activity for a
 * result; the test builds that QRScannerActivity from the started intent. The scanner in turn asks
 * CaptureActivity for a scan. Instead of a camera, the test hands back the result intent the
 * capture's decode callback would build, made by encoding text as a QR image and decoding it with
 * zxing core.
 */
package com.welbemex.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import app.dependencies.DependenciesHolder;

import ba.PluginRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;

import edu.thei.mobile.R;

import host.ProgramOnSite;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.RenviTroResult;


import welbemex.kurogo.application.KurogoApplication;

/**
 * The QR scanner plugin, registered by the started program's plugin scan and launched as a page launches a plugin.
 * The camera is a device: the scanner screen's result is the one its decode callback returns, built from a QR
 * image encoded and decoded with zxing core.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScannerPluginTest {
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(Duration.ofSeconds(60));

    @Before
    public void start() throws Exception {
        // Drains the requests made during the start, so the first started-for-result request read
        // later is the plugin's.
        while (shadowOf(onSite.program.activity).getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }
    }

    @Test
    public void bridgeLaunchScansAndHandsTheTextBackToThePage() throws Exception {
        QRScannerActivity scanner = launchFromBridge();
        // The scanner's first request opens the capture screen, with the app's help text as its
        // prompt.
        Intent scan = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(scanner.getString(R.string.help_text), scan.getStringExtra("PROMPT_MESSAGE"));

        // Delivers a successful scan, as if the capture screen had returned.
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, scanned("Room 101, Main Building"));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The page gets the text as JSON under data, inside the webbridge.plugin.result_data
        // extra.
        String resultData = shadowOf(scanner).getResultIntent().getStringExtra("webbridge.plugin.result_data");
        assertEquals("Room 101, Main Building", new JSONObject(resultData).getString("data"));
    }

    @Test
    public void refusedCameraShowsTheScannersMessageAndCancels() throws Exception {
        QRScannerActivity scanner = launchFromBridge();
        Intent scan = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // The capture screen is built and set up so it requests the camera permission itself; the
        // request code is read back rather than assumed.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        int requestCode = shadowOf(capture).getLastRequestedPermission().requestCode;
        // Denying the camera makes the capture screen show zxing's camera error message.
        capture.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(capture.getString(com.google.zxing.client.android.R.string.zxing_msg_camera_framework_bug),
                shadowOf(message).getMessage().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking OK and idling the looper lets the capture screen finish with its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        // The capture's own result code and intent are handed back to the scanner, as the system
        // would deliver them.
        shadowOf(scanner).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        // The scanner answers a cancelled scan with a toast of the platform's cancel text and
        // finishes with RESULT_CANCELED.
        assertEquals(scanner.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void otherTextIsShownToScanAgainAndAnInAppLinkGoesToThePluginResults() throws Exception {
        List<Object> results = new CopyOnWriteArrayList<>();
        // Plugin results reach the page through a flow; this collector on GlobalScope records them
        // and is started before the scanner launches.
        Flow<?> pluginResults = DependenciesHolder.INSTANCE.getDependencies(KurogoApplication.instance)
                .getPluginResultChannels().resultFlow;
        FlowKt.launchIn(FlowKt.onEach(pluginResults, (result, continuation) -> {
            results.add(result);
            return Unit.INSTANCE;
        }), GlobalScope.INSTANCE);
        QRScannerActivity scanner = launchFromPluginUrl();
        Intent scan = shadowOf(scanner).getNextStartedActivityForResult().intent;

        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, scanned("Room 101, Main Building"));
        // Text that is not a link is shown in a dialog whose message is the scanned text.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Room 101, Main Building",
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.isFinishing());
        ShadowActivity.IntentForResult scanAgain = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scanAgain.requestCode);

        shadowOf(scanner).receiveResult(scanAgain.intent, Activity.RESULT_OK,
                scanned("http://127.0.0.1:18080/news/library-hours/?browserType=appScreen"));
        assertTrue(scanner.isFinishing());
        // For the link, the scanner finishes with result code 111 and puts the link in the url
        // extra, marked as an internal page.
        assertEquals(111, shadowOf(scanner).getResultCode());
        assertTrue(shadowOf(scanner).getResultIntent().getStringExtra("url")
                .contains("_renvitro_nativebrowser=internal_page"));
        // The same link also reaches the plugin results flow; its first result must be a
        // RenviTroResult whose URL keeps the site path and carries the internal-page parameter.
        assertTrue(onSite.program.runUntil(p -> !results.isEmpty(), Duration.ofSeconds(10)));
        assertTrue(((RenviTroResult) results.get(0)).resultUrl.getAbsoluteUrlString()
                .startsWith("http://127.0.0.1:18080/news/library-hours/?_renvitro_nativebrowser=internal_page"));
    }

    /** A bridge call of the page, as the page's script makes it. */
    private QRScannerActivity launchFromBridge() throws Exception {
        // The bridge route is expected to start the plugin with request code 999.
        assertTrue(onSite.program.pageNavigatesTo("kgo://plugin/qrscanner?statusCallback=3"));
        return startedScanner(999);
    }

    /** A plugin URL, followed as a link in the page. */
    private QRScannerActivity launchFromPluginUrl() throws Exception {
        assertTrue(onSite.program.pageNavigatesTo("http://127.0.0.1:18080/home/?_renvitro_nativeplugin=qrscanner"));
        // Plugin URLs use request code 45, the same as in UrlSchemeRoutingTest.
        return startedScanner(45);
    }

    /** The plugin activity that the program started for the request code, as registered by the start's plugin scan. */
    private QRScannerActivity startedScanner(int requestCode) throws Exception {
        ShadowActivity screen = shadowOf(onSite.program.activity);
        // Peek waits without consuming the request, so the get below reads that same request.
        assertTrue(onSite.program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, Duration.ofSeconds(10)));
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The started component must be the activity class the plugin scan registered under
        // qrscanner.
        assertEquals(PluginRegistry.plugins.get("qrscanner").activityClass.getName(),
                started.intent.getComponent().getClassName());
        // Built and set up from the started intent, so the scanner reads the extras the program
        // gave it.
        return Robolectric.buildActivity(QRScannerActivity.class, started.intent).setup().get();
    }

    /** The scanner screen's result for a QR code of the text, as its decode callback returns it. */
    private static Intent scanned(String text) throws Exception {
        // A 240 by 240 matrix. Each set cell becomes an opaque black pixel and each clear one
        // opaque white, and the index y × width + x lays the rows out one after another.
        BitMatrix image = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = image.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Decoding the drawn image gives a full zxing Result, which BarcodeResult wraps so
        // CaptureManager can build the capture's result intent.
        Result decoded = new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        return CaptureManager.resultIntent(new BarcodeResult(decoded, null), null);
    }
}
