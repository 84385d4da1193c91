/*
 * Continuation object for ContentRequestRunner.handleWebRequest. Its eight L$ slots keep the
 * method's locals across suspension: the runner, two view models, a session holder, three
 * callbacks and the content request. label and result record the resume point and the value
 * resumed with.
 */
package app.content;

import app.webviewmodel.ContentViewModel;
import content.stack.TemplateContentViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pipeline.SessionHolder;

@DebugMetadata(c = "welbemex.kurogo.content.ContentRequestRunner", f = "ContentRequestRunner.kt", l = {114, 115}, m = "handleWebRequest")
public final class HandleWebRequestContinuation extends ContinuationImpl {
    public ContentRequestRunner L$0;
    public TemplateContentViewModel L$1;
    public ContentViewModel L$2;
    public SessionHolder L$3;
    public Function1 L$4;
    public Function0 L$5;
    public Function2 L$6;
    public ContentRequest L$7;
    public Object result;
    public int label;
    public final ContentRequestRunner this$0;

    public HandleWebRequestContinuation(ContentRequestRunner contentRequestRunner, Continuation<? super HandleWebRequestContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = contentRequestRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Setting the sign bit flags this as a resumption. handleWebRequest is re-entered with
        // null for its six parameters and this object as the continuation.
        return this.this$0.handleWebRequest(null, null, null, null, null, null, this);
    }
}
