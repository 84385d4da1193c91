/*
 * Maps a connection state to a Boolean: false for a Disconnected state and true for any other.
 * create copies the state into a new instance, and invoke runs that instance's body at once. The
 * body never suspends, so a caller can use the lambda as a plain predicate over a stream of
 * connection states.
 */
package app.content;

import network.ConnectionState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.ConnectivityMessageViewModel$awaitFirstConnection$2", f = "ConnectivityMessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class FirstConnectionAwaiter extends SuspendLambda implements Function2<Object, Object, Object> {
    // The state handed to create. invokeSuspend reads it back and casts it to ConnectionState.
    public Object value;

    public FirstConnectionAwaiter() {
        super(2, null);
    }

    public FirstConnectionAwaiter(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        FirstConnectionAwaiter continuation = new FirstConnectionAwaiter(2, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance holding obj, so separate calls share no state.
        return ((FirstConnectionAwaiter) (Object) create((ConnectionState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        ConnectionState connectionState = (ConnectionState) this.value;
        // Example: a Disconnected state yields false, and any other ConnectionState yields true. A
        // null value also yields true, because instanceof is false for null.
        return Boolean.valueOf(!(connectionState instanceof ConnectionState.Disconnected));
    }
}
