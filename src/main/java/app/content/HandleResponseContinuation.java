/*
 * Continuation object for ContentRequestRunner.handleResponse. It keeps one Function0 local across
 * its suspension point, plus the resume label and the result value.
 */
package app.content;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;

@DebugMetadata(c = "welbemex.kurogo.content.ContentRequestRunner", f = "ContentRequestRunner.kt", l = {199}, m = "handleResponse")
public final class HandleResponseContinuation extends ContinuationImpl {
    public Function0 L$0;
    public Object result;
    public int label;
    public final ContentRequestRunner this$0;

    public HandleResponseContinuation(ContentRequestRunner contentRequestRunner, Continuation<? super HandleResponseContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = contentRequestRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption. handleResponse is re-entered with
        // null for all four parameters and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleResponse(null, null, null, null, this);
    }
}
