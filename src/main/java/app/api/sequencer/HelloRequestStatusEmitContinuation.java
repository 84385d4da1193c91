/*
 * Keeps the suspension state for ResponseMappingCollector.processEmission. It stores the resumed
 * value and the step label, and on resumption re-enters processEmission with itself so that method
 * can continue from the saved step.
 */
package app.api.sequencer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.example.portal.api.updated.ApiSequencer$_helloRequestStatus$1$3$2", f = "ApiSequencer.kt", l = {195, 195}, m = "emit")
public final class HelloRequestStatusEmitContinuation extends ContinuationImpl {
    // L$0 and L$1 hold values that processEmission keeps across a suspension point.
    public p9.q_2 L$0;
    public ApiSequencer L$1;
    public int label;
    public final ResponseMappingCollector<Object> this$0;
    public Object value;

    public HelloRequestStatusEmitContinuation(ResponseMappingCollector<Object> responseMappingCollector, Continuation<? super HelloRequestStatusEmitContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = responseMappingCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit of label marks this continuation as being resumed, so
        // processEmission reuses it instead of making a new one. The low bits still hold the step
        // to continue from.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processEmission(this);
    }
}
