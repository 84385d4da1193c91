/*
 * Keeps the resumption state of ApiRequests.doLocateSiteRequest: the last result it was resumed
 * with and the step label.
 */
package app.api.sequencer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.example.portal.api.updated.ApiRequests", f = "ApiRequests.kt", l = 112, m = "doLocateSiteRequest")
public final class LocateSiteRequestContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ApiRequests this$0;

    public LocateSiteRequestContinuation(ApiRequests apiRequests, Continuation<? super LocateSiteRequestContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = apiRequests;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as being resumed, so doLocateSiteRequest continues
        // from its saved step using this object instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doLocateSiteRequest(null, null, null, this);
    }
}
