package app.content.web;

import android.webkit.ValueCallback;

/**
 * Generated continuation for showChooserForMediaOrCamera that keeps the locals to restore across
 * the suspension point.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "welbemex.kurogo.content.web.KurogoContentWebChromeClient", f = "KurogoContentWebChromeClient.kt", l = 326, m = "showChooserForMediaOrCamera")
public final class ShowChooserContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContentWebChromeClient L$0;
    public ValueCallback L$1;
    public kotlin.jvm.internal.Ref.ObjectRef L$2;
    public int label;
    public Object result;
    public final ContentWebChromeClient this$0;

    public ShowChooserContinuation(ContentWebChromeClient contentWebChromeClient, kotlin.coroutines.Continuation<? super ShowChooserContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = contentWebChromeClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks that the call is a resume, so the state machine reuses this
        // object rather than making a new continuation.
        this.label |= Integer.MIN_VALUE;
        return ContentWebChromeClient.showChooserForMediaOrCamera(this.this$0, null, null, this);
    }
}
