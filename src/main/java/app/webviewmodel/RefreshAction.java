/*
 * Zero-argument action that makes its WebViewViewModel issue a fresh request by calling
 * createRequest. It keeps no state besides that view model.
 */
package app.webviewmodel;

public final class RefreshAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final WebViewViewModel this$0;

    public RefreshAction(WebViewViewModel webViewViewModel) {
        super(0);
        this.this$0 = webViewViewModel;
    }

    @Override
    public final kotlin.Unit invoke() {
        this.this$0.createRequest();
        return kotlin.Unit.INSTANCE;
    }
}
