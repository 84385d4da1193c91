package app.webviewmodel;

/**
 * Saves state across the suspension inside emit. The sign bit of I$0 marks a resumed call, so it
 * is not treated as a new one.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModel$2$1", f = "WebViewViewModel.kt", l = {135}, m = "emit")
public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public WebViewViewModel viewModel;
    public int I$0;
    public Object result;
    public final ReloadActionCollector<Object> this$0;

    public EmitContinuation(ReloadActionCollector<Object> reloadActionCollector, kotlin.coroutines.Continuation<? super EmitContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = reloadActionCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the high bit tells buildUpdateAction to resume from the saved label rather than
        // start over.
        this.I$0 |= Integer.MIN_VALUE;
        return this.this$0.buildUpdateAction(this);
    }
}
