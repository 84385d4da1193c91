/*
 * A suspending callback that takes a LoginResult, ignores it, and clears the sessionState field of
 * the ApiSequencer it was built with. create makes a fresh instance bound to the same ApiSequencer
 * for each call. invoke runs that instance at once, and invokeSuspend does its work without ever
 * suspending.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer$loginWhenNoHelloChange$3", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class ClearLoginStateCoroutine extends SuspendLambda implements Function2<LoginResult, Continuation<? super Unit>, Object> {
    public final ApiSequencer $client;

    public ClearLoginStateCoroutine(ApiSequencer apiSequencer, Continuation<? super ClearLoginStateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$client = apiSequencer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ClearLoginStateCoroutine(this.$client, (Continuation) continuation);
    }

    @Override
    public final Object invoke(LoginResult loginResult, Continuation<? super Unit> continuation) {
        return ((ClearLoginStateCoroutine) (Object) create(loginResult, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before the assignment, so sessionState is left
        // untouched when the coroutine resumes with an error.
        ResultKt.throwOnFailure(obj);
        this.$client.sessionState = null;
        return Unit.INSTANCE;
    }
}
