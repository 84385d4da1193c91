package app.content.web;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.content.ContentRequest;
import app.dependencies.DependenciesHolder;
import app.pagerefresh.HttpClientHolder;
import app.pagerefresh.HttpRequestParams;
import app.preferences.AppPreferences;

import host.ProgramHost;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowWebView;

import renvitro.RenviTroCreator;
import sitestub.SiteServer;

/** What issue 7's start tests do to the started program: a user's taps on links and menu entries, and what the page shows. */
public final class ProgramPages {
    public static final String SITE = "http://127.0.0.1:18080";

    private ProgramPages() {
    }

    /**
     * Robolectric keeps static fields from test to test, but a start needs what a new process starts without: no HTTP
     * client yet (the last one's cache was in the last test's files) and no cached preferences. Called before a start.
     */
    public static void freshProcess() {
        HttpClientHolder.client = null;
        HttpClientHolder.cache = null;
        AppPreferences.cache1 = null;
        AppPreferences.cache2 = null;
        AppPreferences.cache3 = null;
        AppPreferences.cache4 = null;
        AppPreferences.siteIdsJson = null;
    }

    /**
     * After a start test: also no container, so that the next test's Application builds its own (the Application
     * takes the container before any test code runs, so this cannot wait for the next test's start).
     */
    public static void endProcess() {
        freshProcess();
        DependenciesHolder.dependencies = null;
    }

    /** The stand-in on the manifest's port; other builds on this machine may hold the port for a while. */
    public static SiteServer startSite() throws Exception {
        long end = System.nanoTime() + Duration.ofMinutes(3).toNanos();
        while (true) {
            try {
                return SiteServer.start(18080);
            } catch (java.net.BindException busy) {
                if (System.nanoTime() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Opens url in the current tab as a menu link does. */
    public static void openFromMenu(String url) {
        ContentRequest request = new ContentRequest(RenviTroCreator.create(url), new HttpRequestParams(url, null, null, false, 30),
                null, null, null, ContentRequest.ItemType.MENU);
        DependenciesHolder.dependencies.getContentStackController().addRequest(request);
    }

    /** Asks the shown page's web view client to open url, as a tap on a link does; true when the app took it. */
    public static boolean clickLink(ProgramHost program, String url) {
        WebView webView = visibleWebView(program.activity.getWindow().getDecorView());
        assertNotNull(webView);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        });
    }

    /** The HTML the shown web view was last given to display, or "". */
    public static String shownPage(ProgramHost program) {
        WebView webView = visibleWebView(program.activity.getWindow().getDecorView());
        if (webView == null) {
            return "";
        }
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data != null && data.data != null ? data.data : "";
    }

    static WebView visibleWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = visibleWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
