/*
 * Wraps ActivityLifecycleMonitor.getActivity as a one-argument Kotlin function reference, so code
 * that expects a Function1 can call the monitor's suspending activity lookup with a Continuation.
 */
package app.location;

import activity.ActivityLifecycleMonitor;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;

public final class ActivityFunction extends FunctionReference implements Function1 {

    public ActivityFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1) {
        // An argument that is not a Continuation fails here with ClassCastException.
        Continuation continuation = (Continuation) p1;
        return ((ActivityLifecycleMonitor) receiver).getActivity(continuation);
    }
}
