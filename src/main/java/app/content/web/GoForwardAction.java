/*
 * Function object that calls goForward on the WebView it receives. WebViewNavigationImpl posts it
 * to that view's queue so the call happens on the UI thread.
 */
package app.content.web;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class GoForwardAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<WebView, kotlin.Unit> {
    /**
     * A single stateless instance is shared by all callers; the 1 is the arity.
     */
    public static final GoForwardAction INSTANCE = new GoForwardAction(1);

    public GoForwardAction(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function1
    public final kotlin.Unit invoke(WebView runOnUiThread) {
        Intrinsics.checkNotNullParameter(runOnUiThread, "$this$runOnUiThread");
        runOnUiThread.goForward();
        return kotlin.Unit.INSTANCE;
    }
}
