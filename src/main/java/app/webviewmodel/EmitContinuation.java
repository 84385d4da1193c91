/*
 * Holds the suspended state of the collector's buildUpdateAction call so that the call can pick up
 * where it stopped. invokeSuspend stores the value it is resumed with in result, sets the sign bit
 * of I$0, then calls buildUpdateAction again with this object.
 */
package app.webviewmodel;

@z8.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModel$2$1", f = "WebViewViewModel.kt", l = {135}, m = "emit")
public final class EmitContinuation extends z8.c_2 {
    public WebViewViewModel viewModel;
    public int I$0;
    public Object result;
    public final ReloadActionCollector<Object> this$0;

    public EmitContinuation(ReloadActionCollector<Object> reloadActionCollector, x8.d_2<? super EmitContinuation> continuation) {
        super((x8.d_2) continuation);
        this.this$0 = reloadActionCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.I$0 |= Integer.MIN_VALUE;
        return this.this$0.buildUpdateAction(this);
    }
}
