/*
 * Function object that calls goBack on the WebView it receives. WebViewNavigationImpl posts it to
 * that view's queue, so the call happens on the UI thread.
 */
package app.content.web;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class GoBackAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<WebView, kotlin.Unit> {
    /**
     * A single stateless instance is shared by all callers; the 1 passed to Lambda is the
     * function's arity.
     */
    public static final GoBackAction INSTANCE = new GoBackAction(1);

    public GoBackAction(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function1
    public final kotlin.Unit invoke(WebView runOnUiThread) {
        Intrinsics.checkNotNullParameter(runOnUiThread, "$this$runOnUiThread");
        runOnUiThread.goBack();
        return kotlin.Unit.INSTANCE;
    }
}
