/*
 * Handles the result of evaluating window.location.href. The WebView delivers it as a JSON-encoded
 * string, so the handler strips the quotes and escapes, turns the value into an absolute URL with
 * RenviTro2, and passes it to the client's updatePageData. A result of "null" is ignored, and an
 * uninitialised RenviTroCreator throws the init exception.
 */
package app.content.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import kotlin.text.StringsKt;

public final class EvaluateJavascriptCallback implements ValueCallback {
    public final ContentWebViewClient client;
    public final WebView webView;

    public EvaluateJavascriptCallback(ContentWebViewClient contentWebViewClient, WebView webView) {
        this.client = contentWebViewClient;
        this.webView = webView;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String substring = (String) obj;
        ContentWebViewClient this$0 = this.client;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        WebView view = this.webView;
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(substring, "s");
        // The literal text null, rather than a quoted string, is what arrives when the script's
        // value is null or undefined.
        if (Intrinsics.areEqual(substring, "null")) {
            return;
        }
        // Removes the first and last character, the surrounding quotes; for example, the five
        // characters "abc" (quotes included) become abc.
        String substring2 = substring.substring(1, substring.length() - 1);
        Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
        // unescape the quoted JavaScript string result
        String strReplace = StringsKt.replace(StringsKt.replace(substring2, "\\\\", "\\", false), "\\\"", "\"", false);
        Function0 configString = RenviTroCreator.getAppUrl;
        if (configString != null) {
            Function0 configString2 = RenviTroCreator.getBaseUrl;
            if (configString2 != null) {
                Function0 configString3 = RenviTroCreator.getApplicationId;
                if (configString3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                    throw null;
                }
                String strBuild = new RenviTro2(strReplace, configString, configString2, configString3).getAbsoluteUrlString();
                // No update is published when the location cannot be made into an absolute URL.
                if (strBuild != null) {
                    this$0.updatePageData(view, strBuild);
                }
                return;
            }
        }
        throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
