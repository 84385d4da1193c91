/*
 * Coroutine body run for each emitted progress value. It copies the integer into the owner's
 * tabbed content view model. Each call goes through create, which builds a fresh instance and
 * stores the value in latestValue. invokeSuspend then runs at once and never suspends.
 */
package app.content;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$3", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ProgressCollector extends SuspendLambda implements Function2<Integer, Continuation<? super Unit>, Object> {
    // The progress value for this run only. It is set by create before invokeSuspend reads it.
    public int latestValue;
    public final ContentPipelineController owner;

    public ProgressCollector(ContentPipelineController owner, Continuation<? super ProgressCollector> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        final ProgressCollector lambdaInstance = new ProgressCollector(this.owner, (Continuation) continuation);
        // Unboxes the argument; a null or non-Number argument throws here.
        lambdaInstance.latestValue = ((Number) obj).intValue();
        return (Continuation<Unit>) (Continuation) lambdaInstance;
    }

    @Override
    public final Object invoke(Integer value, Continuation<? super Unit> continuation) {
        // Boxes the value again so it can pass through create's Object parameter.
        return ((ProgressCollector) (Object) create(Integer.valueOf(value), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedCoroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int progress = this.latestValue;
        ContentPipelineController owner = this.owner;
        // The value is passed on unchanged, with no clamping or range check.
        owner.tabbedContentViewModel.progress.setValue(progress);
        return Unit.INSTANCE;
    }
}
