/*
 * Implements WebViewNavigation on top of a weakly referenced WebView. The queries call the view
 * directly and answer false once it has been garbage-collected. Actions are posted to the view's
 * queue through the shared action singletons, so they run on the UI thread, and they do nothing
 * once the view is gone.
 */
package app.content.web;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class WebViewNavigationImpl implements WebViewNavigation {
    public final boolean navigable;
    public final WeakReference<WebView> webViewRef;

    public WebViewNavigationImpl(final WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        this.webViewRef = new WeakReference<>(webView);
        // isNavigable is always true for this implementation.
        this.navigable = true;
    }

    @Override // app.content.web.WebViewNavigation
    public final boolean canGoBack() {
        // Queries run on the caller's thread, so callers must already be on the WebView's UI
        // thread.
        WebView webView = this.webViewRef.get();
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override // app.content.web.WebViewNavigation
    public final boolean canGoForward() {
        WebView webView = this.webViewRef.get();
        if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    @Override // app.content.web.WebViewNavigation
    public final void goBack() {
        WebView webView = this.webViewRef.get();
        if (webView != null) {
            // The lambda holds a strong reference to the view until the posted action has run.
            webView.post(() -> GoBackAction.INSTANCE.invoke(webView));
        }
    }

    @Override // app.content.web.WebViewNavigation
    public final void goForward() {
        WebView webView = this.webViewRef.get();
        if (webView != null) {
            webView.post(() -> GoForwardAction.INSTANCE.invoke(webView));
        }
    }

    @Override // app.content.web.WebViewNavigation
    public final boolean isNavigable() {
        return this.navigable;
    }

    @Override // app.content.web.WebViewNavigation
    public final void reload() {
        WebView webView = this.webViewRef.get();
        if (webView != null) {
            webView.post(() -> ReloadAction.INSTANCE.invoke(webView));
        }
    }
}
