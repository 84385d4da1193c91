/*
 * Function object that clears the WebView's cache, disk files included, and then reloads, so the
 * page is fetched again rather than served from cache. WebViewNavigationImpl posts it to run on
 * the UI thread.
 */
package app.content.web;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<WebView, kotlin.Unit> {
    public static final ReloadAction INSTANCE = new ReloadAction(1);

    public ReloadAction(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function1
    public final kotlin.Unit invoke(WebView runOnUiThread) {
        Intrinsics.checkNotNullParameter(runOnUiThread, "$this$runOnUiThread");
        runOnUiThread.clearCache(true);
        runOnUiThread.reload();
        return kotlin.Unit.INSTANCE;
    }
}
