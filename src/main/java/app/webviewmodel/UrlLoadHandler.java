package app.webviewmodel;

/**
 * Starts a download request for the URL in the view model's scope, so the job stops when that
 * scope is cancelled.
 */
public final class UrlLoadHandler extends f9.l_2 implements e9.l_2 {
    public final WebViewViewModel this$0;

    public UrlLoadHandler(WebViewViewModel webViewViewModel) {
        super(1);
        this.this$0 = webViewViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        String url = (String) obj;
        // A null URL fails here before any job is launched.
        f9.k_2.e(url, "url");
        WebViewViewModel webViewViewModel = this.this$0;

        cb.l_2.u(webViewViewModel.scope, null, null, new RequestDownloadJob(webViewViewModel, url, null), 3);
        return u8.j_2.a;
    }
}
