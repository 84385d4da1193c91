/*
 * Holds the suspended state of collectWithTimeoutOnFirst between suspension points. The fields
 * keep its flow, collector, timeout callback and last result, and label records where to resume.
 * invokeSuspend re-enters that function with this same object and passes null and zero for its
 * other parameters.
 */
package extensions;

import extensions.FlowExtensionsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

@DebugMetadata(c = "welbemex.kurogo.extensions.FlowExtensionsKt", f = "FlowExtensions.kt", l = {22, 26, 29}, m = "collectWithTimeoutOnFirst")
public final class CollectWithTimeoutContinuation<T> extends ContinuationImpl {
    public Function2 collector;
    public Flow flow;
    public Function1 onTimeout;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, alongside the stored result.
        this.label |= Integer.MIN_VALUE;
        return FlowExtensionsKt.collectWithTimeoutOnFirst(null, 0L, null, null, this);
    }

    public CollectWithTimeoutContinuation() {
        // Always throws
        super(null);
        throw null;
    }

    // Links to the caller's continuation, so finishing here resumes the caller.
    public CollectWithTimeoutContinuation(Continuation continuation) {
        super(continuation);
    }
}
