/*
 * A three-argument suspending step that takes the previous OldAndNewHello and a freshly received
 * HelloApiResponse. It builds a new OldAndNewHello from the previous pair's newHello followed by
 * the fresh response. invoke creates a new instance for each call, stores both arguments in state
 * and response, and runs invokeSuspend at once. invokeSuspend returns the new pair without
 * suspending.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer$loginWhenNoHelloChange$1", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class HelloChangeLoginCoroutine extends SuspendLambda implements Function3<ApiSequencer.OldAndNewHello, HelloApiResponse, Continuation<? super ApiSequencer.OldAndNewHello>, Object> {
    public ApiSequencer.OldAndNewHello state;
    public HelloApiResponse response;

    public HelloChangeLoginCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only state.newHello is carried forward, and the rest of state is dropped. A state
        // holding newHello B, given response C, produces an OldAndNewHello built from B then C.
        return new ApiSequencer.OldAndNewHello(this.state.newHello, this.response);
    }

    @Override
    public final Object invoke(ApiSequencer.OldAndNewHello oldAndNewHello, HelloApiResponse helloApiResponse, Continuation<? super ApiSequencer.OldAndNewHello> continuation) {
        HelloChangeLoginCoroutine helloChangeLoginCoroutine = new HelloChangeLoginCoroutine(3, continuation);
        helloChangeLoginCoroutine.state = oldAndNewHello;
        helloChangeLoginCoroutine.response = helloApiResponse;
        return helloChangeLoginCoroutine.invokeSuspend(Unit.INSTANCE);
    }
}
