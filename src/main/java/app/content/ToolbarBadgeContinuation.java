/*
 * Combines a logged-in flag with a status hint. A logged-in user gets StatusResult.Empty, and
 * anyone else gets the hint unchanged. ContentInitializer passes this lambda to combine with the
 * logged-in flow and the navigation state flow, so the result is recomputed whenever either input
 * emits. It never suspends.
 */
package app.content;

import app.tabs.StatusResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$toolbarUserMenuBadgeConfiguration$3", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarBadgeContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean loggedIn;
    public StatusResult hint;

    public ToolbarBadgeContinuation(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxing obj throws a NullPointerException if the flag is null.
        boolean loggedIn = (Boolean) obj;
        StatusResult hint = (StatusResult) obj2;
        Continuation continuation = (Continuation) obj3;
        ToolbarBadgeContinuation toolbarBadgeContinuation = new ToolbarBadgeContinuation(3, continuation);
        toolbarBadgeContinuation.loggedIn = loggedIn;
        toolbarBadgeContinuation.hint = hint;
        return toolbarBadgeContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean loggedIn = this.loggedIn;
        StatusResult statusResult = this.hint;
        // Example: true with any hint gives Empty, while false gives the hint itself, null
        // included.
        return loggedIn ? StatusResult.Empty.INSTANCE : statusResult;
    }
}
