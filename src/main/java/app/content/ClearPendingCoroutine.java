/*
 * Suspend lambda that takes an app event and a continuation and, when run, sets the initializer's
 * pending root URL to null. It ignores the event itself and never suspends.
 */
package app.content;

import app.api.sequencer.AppEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$2", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ClearPendingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentInitializer this$0;

    public ClearPendingCoroutine(ContentInitializer contentInitializer, Continuation<? super ClearPendingCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = contentInitializer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation<Unit>) (Continuation) new ClearPendingCoroutine(this.this$0, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs it at once with Unit as the
        // resume value. A first argument that is not an AppEvent makes the cast throw
        // ClassCastException.
        return ((ClearPendingCoroutine) (Object) create((AppEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The write happens before Unit is returned, so once invoke returns, pendingRootUrl is
        // already null.
        this.this$0.pendingRootUrl = null;
        return Unit.INSTANCE;
    }
}
