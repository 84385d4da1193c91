/*
 * Coroutine body run for every value of the login API response flow. Each run clears the
 * presenter's contentShown flag, whatever the response was.
 */
package app.login;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "welbemex.kurogo.content.requesthandler.renvitro.login.ExternalLoginContentPresenter$1",
        f = "ExternalLoginContentPresenter.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoginStateResetJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ExternalLoginContentPresenter presenter;

    // Arity 2 matches the value and continuation pair that onEach passes to its action.
    public LoginStateResetJob(ExternalLoginContentPresenter presenter, Continuation<? super LoginStateResetJob> continuation) {
        super(2, (Continuation) continuation);
        this.presenter = presenter;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance is made for each emission, and every copy shares the same presenter.
        return (Continuation<Unit>) (Continuation) (new LoginStateResetJob(this.presenter, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Unlike the activity-result job, this one never casts or reads the emitted value.
        return ((LoginStateResetJob) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the flag is touched.
        ResultKt.throwOnFailure(result);
        this.presenter.contentShown = false;
        return Unit.INSTANCE;
    }
}
