/*
 * The test plays both halves of a form submission. First comes the script's report, through the
 * "interception" JavaScript interface, which carries the fields as JSON. Then comes the web view's
 * own POST through its client's shouldInterceptRequest, which has only a URL and headers. A
 * non-null response means the app took the request over. The shown page's text then holds the
 * site's search result.
 */
package app.content.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import host.ProgramHost;
import host.ProgramOnSite;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javascript.JavaScriptSnippets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * From the started program, a form the page's injected script reports is sent by the app (the web
 * view's own POST gets an empty answer) and the site's answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FormPostTest {
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();

    @Test
    public void aReportedFormPostIsSentByTheAppAndItsAnswerShown() throws Exception {
        WebView webView = ProgramHost.find(onSite.program.activity.getWindow().getDecorView(), WebView.class);
        String target = ProgramPages.SITE + "/search/";
        // The injected script's report of the submit, through the interface the web view was given.
        JavaScriptSnippets interception = (JavaScriptSnippets) shadowOf(webView).getJavascriptInterface("interception");
        assertNotNull(interception);
        // The arguments are the method, the target, the content type, the fields as JSON and a
        // false flag.
        interception.onRequest("post", target, "application/x-www-form-urlencoded", "{\"filter\":\"library\"}", false);

        // Then the web view's own POST of that form.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The request matches the report in URL and content type.
        WebResourceResponse answer = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, post(target, headers));
        assertNotNull("the app takes the post over", answer);

        // The result page is awaited, then a line of its body is checked.
        assertTrue(onSite.program.runUntil(p -> ProgramPages.shownPage(p).contains("Search: library"), Duration.ofSeconds(20)));
        assertTrue(ProgramPages.shownPage(onSite.program).contains("Library opens longer"));
    }

    /**
     * Builds a POST that looks like a user's submit: main frame, with a gesture, not a redirect,
     * and with the given headers.
     */
    private static WebResourceRequest post(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "POST"; }
            @Override public Map<String, String> getRequestHeaders() { return headers; }
        };
    }
}
