/*
 * Callback that receives the obscure-screen fragment once it exists. It stores a weak reference on
 * `AppLockUi`, which `LockStateCallback` later uses to dismiss the fragment, and then resumes the
 * suspended caller with that fragment as the result.
 */
package applock;

import db.ObscureScreenDialog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the obscure fragment and resumes the waiting continuation with it.
 *
 * @param continuation  Resumed with the fragment.
 *
 */
public final class FragmentContinuationCallback extends Lambda implements Function1 {

    public final AppLockUi appLockUi;

    public final Continuation<ObscureScreenDialog> continuation;

    @Override
    public final Object invoke(Object argument) {
        ObscureScreenDialog fragment = (ObscureScreenDialog)argument;
        Intrinsics.checkNotNullParameter(fragment, "it");
        // Held weakly so the lock UI does not keep a destroyed fragment in memory; readers must
        // handle `get()` returning null.
        appLockUi.obscureScreenRef = new WeakReference(fragment);
        // Resumes the waiting coroutine, so code after its suspension point runs with this
        // fragment.
        continuation.resumeWith(fragment);
        return Unit.INSTANCE;
    }

    public FragmentContinuationCallback(AppLockUi appLockUi, Continuation<ObscureScreenDialog> continuation) {
        // Arity 1 matches `Function1`.
        super(1);
        this.appLockUi = appLockUi;
        this.continuation = continuation;
    }


}
