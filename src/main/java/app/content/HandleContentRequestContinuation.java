/*
 * Continuation object for ContentPipelineController.handleContentRequest. The L$ fields keep its
 * locals (controller, request context, a view model and one untyped value) across suspension,
 * label records where to resume, and result carries the value it resumes with.
 */
package app.content;

import app.webviewmodel.ContentViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2", f = "Multi2.kt", l = {175, 179}, m = "handleContentRequest")
public final class HandleContentRequestContinuation extends ContinuationImpl {
    public ContentPipelineController L$0;
    public ContentPipelineController.RequestContext L$1;
    public Object L$2;
    public ContentViewModel L$3;
    public Object result;
    public int label;
    public final ContentPipelineController this$0;

    public HandleContentRequestContinuation(ContentPipelineController contentPipelineController, Continuation<? super HandleContentRequestContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = contentPipelineController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption of the saved state. The static method is
        // then called with null for both arguments and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return ContentPipelineController.handleContentRequest(this.this$0, null, null, this);
    }
}
