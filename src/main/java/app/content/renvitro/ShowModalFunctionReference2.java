/*
 * Binds the suspend function ActivityLifecycleMonitor.getActivity to one monitor as a one-argument
 * Kotlin function taking the continuation.
 */
package app.content.renvitro;

import activity.ActivityLifecycleMonitor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ShowModalFunctionReference2 extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        // Hands back whatever getActivity returns, including the suspension marker when that call
        // suspends.
        return ((ActivityLifecycleMonitor) receiver).getActivity(continuation);
    }

    public ShowModalFunctionReference2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
