/*
 * Holds the state of a suspended `AppLockUi.signOutAsync` call between suspension and resumption:
 * the delivered result, the step counter in `label` and a saved UI reference. When the awaited
 * work completes, `invokeSuspend` records the result and re-enters `signOutAsync` with this same
 * continuation.
 */
package applock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of the suspending signOutAsync call.
 */
@DebugMetadata(
f = "AppLockUi.kt",
l = {218},
m = "signOutAsync",
c = "welbemex.kurogo.applock.AppLockUi"
)
public final class SignOutAsyncContinuation extends ContinuationImpl {

    public Object result;
    // Besides the step, the top bit is set on resumption.
    public int label;
    public AppLockUi parentUi;

    public final AppLockUi appLockUi;



    public SignOutAsyncContinuation(AppLockUi appLockUi, Continuation<? super SignOutAsyncContinuation> completion) {
        super((Continuation)completion);
        this.appLockUi = appLockUi;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // `OR`-ing `Integer.MIN_VALUE` sets only the sign bit, leaving the step bits intact; e.g.
        // step 1 becomes `0x80000001`.
        this.label |= Integer.MIN_VALUE;
        // The null argument is passed on resumption; the state needed is carried in this object.
        return AppLockUi.signOutAsync(appLockUi, null, this);
    }
}
