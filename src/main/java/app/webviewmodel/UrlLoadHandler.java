/*
 * Handles a URL string for a WebViewViewModel by launching a coroutine in the view model's scope.
 * That coroutine runs a new RequestDownloadJob for the view model and URL. It returns Unit at
 * once, without waiting for the download.
 */
package app.webviewmodel;

public final class UrlLoadHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final WebViewViewModel this$0;

    public UrlLoadHandler(WebViewViewModel webViewViewModel) {
        super(1);
        this.this$0 = webViewViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        String url = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        WebViewViewModel webViewViewModel = this.this$0;

        kotlinx.coroutines.BuildersKt.launch(webViewViewModel.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new RequestDownloadJob(webViewViewModel, url).invoke(continuation));
        return kotlin.Unit.INSTANCE;
    }
}
