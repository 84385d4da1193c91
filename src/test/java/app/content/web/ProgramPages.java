/*
 * Helpers the start tests use to drive the running program and read what it shows: one pushes a
 * menu-style request onto the shared content stack controller, the other finds the window's web
 * view and returns the HTML it was last given.
 */
package app.content.web;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.content.ContentRequest;
import app.dependencies.DependenciesHolder;
import app.pagerefresh.HttpRequestParams;

import host.ProgramHost;


import org.robolectric.shadows.ShadowWebView;

import renvitro.RenviTroCreator;

/** What the start tests do to the started program: a user's taps on links and menu entries, and what the page shows. */
public final class ProgramPages {
    public static final String SITE = "http://127.0.0.1:18080";

    private ProgramPages() {
    }

    /** Opens url in the current tab as a menu link does. */
    public static void openFromMenu(String url) {
        // The URL serves both as the routed item and as the HTTP parameters; ItemType MENU marks
        // the request as coming from a menu entry, and the other arguments stay null.
        ContentRequest request = new ContentRequest(RenviTroCreator.create(url), new HttpRequestParams(url, null, null, false, 30),
                null, null, null, ContentRequest.ItemType.MENU);
        DependenciesHolder.dependencies.getContentStackController().addRequest(request);
    }

    /** The HTML the shown web view was last given to display, or "". */
    public static String shownPage(ProgramHost program) {
        // The search starts at the decor view, so a web view nested anywhere in the activity's
        // layout is found.
        WebView webView = ProgramHost.find(program.activity.getWindow().getDecorView(), WebView.class);
        if (webView == null) {
            return "";
        }
        // Robolectric's shadow keeps only the last loadDataWithBaseURL call, so a page loaded any
        // other way, or no load at all, gives "".
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data != null && data.data != null ? data.data : "";
    }
}
