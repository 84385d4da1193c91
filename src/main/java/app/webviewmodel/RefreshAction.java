package app.webviewmodel;

/**
 * Re-issues the current request when the user asks for a refresh.
 */
public final class RefreshAction extends f9.l_2 implements e9.a_2 {
    public final WebViewViewModel this$0;

    public RefreshAction(WebViewViewModel webViewViewModel) {
        super(0);
        this.this$0 = webViewViewModel;
    }

    @Override
    public final Object n() {
        this.this$0.createRequest();
        return u8.j_2.a;
    }
}
