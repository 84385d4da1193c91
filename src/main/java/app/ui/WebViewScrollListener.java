/*
 * Copies a WebView's vertical scroll offset into its view model whenever the view tree scrolls.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import app.webviewmodel.WebViewViewModel;

/**
 * Keeps the page's scroll position in its view model, so a rebuilt web view is scrolled back to
 * where the page was.
 */
public final class WebViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final WebView webView;
    public final WebViewViewModel viewModel;

    public WebViewScrollListener(WebView webView, WebViewViewModel viewModel) {
        this.webView = webView;
        this.viewModel = viewModel;
    }

    @Override
    public final void onScrollChanged() {
        // The tree observer fires when any view in the tree scrolls, so the offset is read fresh
        // from the WebView each time. It is stored in pendingActionCount, in pixels.
        this.viewModel.pendingActionCount = this.webView.getScrollY();
    }
}
