/*
 * Suspend lambda that calls activatePipeline with true for every pipeline in the Multi's current
 * state except the active one. It ignores its scope argument and never suspends.
 */
package app.content;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.pipeline.ContentPipeline;

@DebugMetadata(c = "welbemex.kurogo.content.Multi$refreshAllButActiveTab$1", f = "Multi.kt", l = {}, m = "invokeSuspend")
public final class RefreshOtherTabsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Multi this$0;

    public RefreshOtherTabsCoroutine(Multi multiContentManager, Continuation<? super RefreshOtherTabsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = multiContentManager;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation<Unit>) (Continuation) new RefreshOtherTabsCoroutine(this.this$0, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshOtherTabsCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Multi multiContentManager = this.this$0;
        int i = 0;
        // The pipeline list is read once when the loop starts, but the active index is read again
        // on every step. A change to the active index during the loop therefore changes which
        // pipeline is skipped.
        for (Object obj2 : multiContentManager.getActiveState().getValue().pipelines) {
            int i2 = i + 1;
            // A negative counter can only come from int overflow, which would take more than
            // Integer.MAX_VALUE pipelines. In that case the loop throws.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ContentPipeline contentPipeline = (ContentPipeline) obj2;
            // Example: with three pipelines and active index 1, activatePipeline runs for index 0
            // and index 2 only.
            if (i != multiContentManager.getActiveState().getValue().activePipelineIndex) {
                multiContentManager.activatePipeline(contentPipeline, true);
            }
            i = i2;
        }
        return Unit.INSTANCE;
    }
}
