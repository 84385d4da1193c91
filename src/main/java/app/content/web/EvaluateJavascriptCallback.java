package app.content.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import f9.k_2;

import e9.a_2;

import urls.ContentUrl;
import urls.UrlCreator;

import l9.j_2;

/**
 * Receives the page's window.location.href from evaluateJavascript and publishes it as page data
 * once the URL can be built.
 */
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
        k_2.e(this$0, "this$0");
        WebView view = this.webView;
        k_2.e(view, "$view");
        k_2.e(substring, "s");
        // The script returns the literal null when no value exists; nothing is updated then.
        if (k_2.a(substring, "null")) {
            return;
        }
        // Drops the surrounding JSON quotes, for example "\"a\"" becomes "a"; this needs at least
        // two characters.
        String substring2 = substring.substring(1, substring.length() - 1);
        k_2.d(substring2, "substring(...)");
        // unescape the quoted JavaScript string result
        String strReplace = j_2.j0(j_2.j0(substring2, "\\\\", "\\"), "\\\"", "\"");
        a_2 configString = UrlCreator.appUrl;
        if (configString != null) {
            a_2 configString2 = UrlCreator.baseUrl;
            if (configString2 != null) {
                a_2 configString3 = UrlCreator.applicationId;
                if (configString3 == null) {
                    k_2.i("getApplicationId");
                    throw null;
                }
                String strBuild = new ContentUrl(strReplace, configString, configString2, configString3).build();
                // URLs that ContentUrl cannot build leave the page data unchanged.
                if (strBuild != null) {
                    this$0.updatePageData(view, strBuild);
                }
                return;
            }
        }
        // Reached when the URL creator has no app URL or base URL.
        throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
