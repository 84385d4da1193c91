/*
 * Passes the URL of a WebView download request to a callback.
 */
package app.ui;

import android.webkit.DownloadListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands a download the web view asks for to the page's view model (its UrlLoadHandler), which
 * requests it.
 */
public final class WebViewDownloadListener implements DownloadListener {
    public final Function1<String, ?> requestDownload;

    public WebViewDownloadListener(Function1<String, ?> requestDownload) {
        this.requestDownload = requestDownload;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is passed on. The user agent, content disposition, MIME type and length are
        // not, and the callback's result is ignored.
        this.requestDownload.invoke(url);
    }
}
