/*
 * Coroutine body run for each activity result that the presenter's filter lets through. It clears
 * the presenter's contentShown flag, so a new external login request can be shown.
 */
package app.login;

import activity.ActivityResult;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "welbemex.kurogo.content.requesthandler.renvitro.login.ExternalLoginContentPresenter$3",
        f = "ExternalLoginContentPresenter.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoginResultResetJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ExternalLoginContentPresenter presenter;

    // Arity 2 matches the value and continuation pair that onEach passes to its action.
    public LoginResultResetJob(ExternalLoginContentPresenter presenter, Continuation<? super LoginResultResetJob> continuation) {
        super(2, (Continuation) continuation);
        this.presenter = presenter;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance is made for each emission, and every copy shares the same presenter.
        return (Continuation<Unit>) (Continuation) (new LoginResultResetJob(this.presenter, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Casts the emitted value to ActivityResult, then runs the body directly with Unit as the
        // resumed result.
        return ((LoginResultResetJob) (Object) create((ActivityResult) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state changes.
        ResultKt.throwOnFailure(result);
        // The flag is reset whatever the activity result contains, because the filter alone
        // decides which results reach this point.
        this.presenter.contentShown = false;
        return Unit.INSTANCE;
    }
}
