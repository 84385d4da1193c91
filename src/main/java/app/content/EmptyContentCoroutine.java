/*
 * No-op suspend block for a liveData builder. It finishes at once without emitting, so a LiveData
 * built from it never has a value set.
 */
package app.content;

import androidx.lifecycle.LiveDataScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$currentWebContent$1$1", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class EmptyContentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        // Ignores the receiver scope and returns a fresh instance of arity 2, with the given
        // completion, for each run.
        return (Continuation<Unit>) (Continuation) new EmptyContentCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmptyContentCoroutine) (Object) create((LiveDataScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    // Both constructors fix the arity at 2. ViewModelSelector uses the two-argument form with (2,
    // null) to create an instance that has no completion before it is handed to liveData.
    public EmptyContentCoroutine() {
        super(2, null);
    }

    public EmptyContentCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }
}
