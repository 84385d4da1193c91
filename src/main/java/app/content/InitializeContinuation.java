/*
 * Collects login API answers. For each answer it hands the response to
 * GlobalConfig.handleLoginResponse, together with a LoginResponseHandler bound to the owning
 * ContentInitializer. The lambda never suspends. create stores the answer in result on a new
 * instance, and invokeSuspend reads it back from there.
 */
package app.content;

import app.api.sequencer.LoginApiResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import login.GlobalConfig;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class InitializeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentInitializer owner;
    // The login answer set by create. It stays null on the instance built with only the owner.
    public Object result;

    public InitializeContinuation(ContentInitializer contentInitializer, Continuation<? super InitializeContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.owner = contentInitializer;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        InitializeContinuation cont = new InitializeContinuation(this.owner, (Continuation) completion);
        cont.result = value;
        return (Continuation<Unit>) (Continuation) cont;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InitializeContinuation) (Object) create((LoginApiResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        LoginApiResponse loginResponse = (LoginApiResponse) this.result;
        // A new handler is built for each answer, so it acts on this response. Whether and when
        // the handler runs is decided inside GlobalConfig.
        GlobalConfig.INSTANCE.handleLoginResponse(loginResponse, new LoginResponseHandler(this.owner, loginResponse));
        return Unit.INSTANCE;
    }
}
