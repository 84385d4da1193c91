/*
 * Starts a barcode scan with the ZXing IntentIntegrator as soon as the activity is created, and
 * acts on the scanned text when the scanner returns. If launched with the web-bridge flag, it
 * hands the text back as JSON in its result. Otherwise it vibrates and then takes one of three
 * routes. Text with no scheme is shown in a dialog. Links with the kgo, http or https scheme have
 * their browserType rewritten and go through the RenviTro2 plugin flow. Links with any other
 * scheme are opened with an app that can view them. The dialogs use ScanDialogClickListener, which
 * reads scanSettings to start a new scan.
 */
package com.welbemex.qrscanner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;

import edu.thei.mobile.R;

import kotlin.jvm.internal.Intrinsics;

import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import welbemex.kurogo.application.KurogoApplication;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.ContentRequestRunner;
import plugin.RenviTroResult;
import plugin.PluginActivityInfo;
import plugin.PluginResultChannels;

import activity.BaseActivity;

import app.helpers.AlertDialogs;

import app.dependencies.DependenciesHolder;
import app.dependencies.PageController;

public class QRScannerActivity extends BaseActivity {
    /**
     * Keys are lowercased names and the incoming value is lowercased before lookup, so matching
     * ignores case: "AppModal" finds "internal".
     */
    public static final HashMap BROWSER_TYPE_MAP;
    public final PageController appDependencies;
    /**
     * Read in onCreate from the "webbridge.plugin.did_invoke" extra; missing extras give false.
     */
    public boolean invokedByWebBridge;
    /**
     * Set in onCreate before the first scan starts, so onActivityResult and
     * ScanDialogClickListener can use it.
     */
    public IntentIntegrator scanSettings;

    static {
        HashMap hashMap = new HashMap();
        BROWSER_TYPE_MAP = hashMap;
        hashMap.put("appScreen".toLowerCase(), "internal_page");
        hashMap.put("appModal".toLowerCase(), "internal");
        hashMap.put("systemBrowserEmbedded".toLowerCase(), "external_embedded");
        hashMap.put("systemBrowserExternal".toLowerCase(), "external_app");
    }

    public QRScannerActivity() {
        DependenciesHolder dependenciesHolder = DependenciesHolder.INSTANCE;
        // Taken from the application instance at construction, before onCreate runs.
        this.appDependencies = dependenciesHolder.getDependencies(KurogoApplication.instance);
    }

    // Replaces a known browserType query parameter with the matching _renvitro_nativebrowser value.
    public static Uri rewriteBrowserType(Uri uri) {
        String queryParameter = uri.getQueryParameter("browserType");
        if (queryParameter != null && !queryParameter.isEmpty()) {
            String lowerCase = queryParameter.toLowerCase();
            HashMap hashMap = BROWSER_TYPE_MAP;
            if (hashMap.containsKey(lowerCase)) {
                String str = (String) hashMap.get(lowerCase);
                Uri.Builder buildUpon = uri.buildUpon();
                // Copies every query value except the two names being replaced. getQueryParameter
                // gives only the first value of a repeated name, so repeats collapse to one.
                Iterator<String> it = uri.getQueryParameterNames().iterator();
                HashMap hashMap2 = new HashMap();
                while (it.hasNext()) {
                    String next = it.next();
                    // Any existing _renvitro_nativebrowser is dropped so that only the one added
                    // below remains.
                    if (next != null && !next.equals("_renvitro_nativebrowser") && !next.equals("browserType")) {
                        hashMap2.put(next, uri.getQueryParameter(next));
                    }
                }
                buildUpon.clearQuery();
                // Parameters are re-added in HashMap order, so the original order is not kept. For
                // example, "?browserType=AppModal&id=7" becomes
                // "?id=7&_renvitro_nativebrowser=internal".
                for (String str2 : (Set<String>) hashMap2.keySet()) {
                    buildUpon.appendQueryParameter(str2, (String) hashMap2.get(str2));
                }
                buildUpon.appendQueryParameter("_renvitro_nativebrowser", str);
                uri = buildUpon.build();
                uri.toString();
            }
        }
        // A missing, empty or unknown browserType leaves the uri unchanged.
        return uri;
    }

    @Override
    public final void onActivityResult(int i6, int i9, Intent intent) {
        IntentResult scanResult;
        super.onActivityResult(i6, i9, intent);
        int requestCode = IntentIntegrator.REQUEST_CODE;
        // Only the scanner's request code (IntentIntegrator.REQUEST_CODE, 49374) yields a result;
        // any other request code goes down the cancel path below.
        switch (i6) {
            case 49374:
                if (i9 != -1) {
                    scanResult = IntentIntegrator.parseActivityResult(i6, i9, intent);
                } else {
                    int orientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                    scanResult = IntentIntegrator.parseActivityResult(i6, i9, intent);
                }
                break;
            default:
                scanResult = null;
                break;
        }
        // If there is no result, or the scan was cancelled and its contents are null, this shows
        // the cancel label as a toast and finishes with result code 0 (RESULT_CANCELED).
        if (scanResult == null || scanResult.getContents() == null) {
            Log.e("QRScannerActivity", "ERROR, no intent result");
            Toast.makeText(this, getString(android.R.string.cancel), Toast.LENGTH_SHORT).show();
            setResult(0);
            finish();
            return;
        }
        String str = scanResult.getContents();
        // Web-bridge callers get the text wrapped as JSON with RESULT_OK; for example, ABC becomes
        // {"data":"ABC"}. If the JSON cannot be built, the result code is 500.
        if (this.invokedByWebBridge) {
            Intent intent2 = new Intent();
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("data", str);
                intent2.putExtra("webbridge.plugin.result_data", jSONObject.toString());
                setResult(-1, intent2);
            } catch (JSONException unused) {
                setResult(500, intent2);
            }
            finish();
            return;
        }
        // From here on the result is RESULT_OK, whichever branch handles the text.
        setResult(-1);
        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
        if (vibrator != null) {
            vibrator.vibrate(500L);
        }
        try {
            Uri parse = Uri.parse(str);
            // Text with no scheme, such as "hello world", is only shown; the dialog's button
            // starts a new scan.
            if (parse.getScheme() == null) {
                AlertDialogs.showMessageDialog(this, "QR Code", str, new ScanDialogClickListener(this));
                return;
            }
            String scheme = parse.getScheme();
            // Scheme comparison is case-sensitive, so "HTTP" falls through to the VIEW intent
            // below.
            if (scheme.equals("kgo") || scheme.equals("http") || scheme.equals("https")) {
                String uri = rewriteBrowserType(parse).toString();
                Function0 appUrl = RenviTroCreator.getAppUrl;
                RenviTro2 renviTro = null;
                // RenviTro2 needs RenviTroCreator's app URL and base URL functions. If either is
                // null, the exception below is thrown and caught at the end of this method.
                if (appUrl != null) {
                    Function0 baseUrl = RenviTroCreator.getBaseUrl;
                    if (baseUrl != null) {
                        if (uri != null) {
                            Function0 applicationId = RenviTroCreator.getApplicationId;
                            if (applicationId == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                                throw null;
                            }
                            renviTro = new RenviTro2(uri, appUrl, baseUrl, applicationId);
                        }
                        if (renviTro != null) {
                            PluginResultChannels siteConfig = this.appDependencies.getPluginResultChannels();
                            RenviTroResult result = new RenviTroResult(renviTro);
                            // Starts ContentRequestRunner in the plugin channels' coroutine scope,
                            // then opens the link through handleMenuClick; this branch does not
                            // finish the activity.
                            BuildersKt.launch(siteConfig.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContentRequestRunner(siteConfig, result, null));
                            PluginActivityInfo.handleMenuClick(this, renviTro);
                        }
                        return;
                    }
                }
                throw new Exception("RenviTroCreator.init() must be called before calling create()");
            }
            try {
                // Any other scheme, such as mailto or tel, goes to whatever app handles
                // ACTION_VIEW; if none does, the text is shown in a dialog instead.
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(parse);
                startActivity(intent3);
                finish();
            } catch (ActivityNotFoundException unused2) {
                Log.e("QRScannerActivity", "scanned code is not a valid URI");
                AlertDialogs.showMessageDialog(this, "QR Code", str, new ScanDialogClickListener(this));
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        this.invokedByWebBridge = extras != null ? extras.getBoolean("webbridge.plugin.did_invoke", false) : false;
        IntentIntegrator scanSettings = new IntentIntegrator(this);
        this.scanSettings = scanSettings;
        // Asks the scanner to return the barcode image and leaves its orientation unlocked.
        scanSettings.addExtra("BARCODE_IMAGE_ENABLED", Boolean.TRUE);
        this.scanSettings.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
        IntentIntegrator scanSettings2 = this.scanSettings;
        String string = getString(R.string.help_text);
        if (string != null) {
            scanSettings2.addExtra("PROMPT_MESSAGE", string);
        }
        // Launches the scanner; its answer comes back in onActivityResult with the scanner's
        // request code.
        this.scanSettings.initiateScan();
        // 999 stays the result code until a scan path sets another one.
        setResult(999);
    }
}
