/*
 * Adapts a one-argument function call to ActivityLifecycleMonitor.getActivity. The argument is
 * cast to a Continuation, and the receiver's result is returned unchanged; as a suspending call,
 * that result may be the coroutine suspension marker instead of a value.
 * PluginHttpUrlSchemeContentRequestHandler receives an instance as its urlProvider.
 */
package app.urlscheme;

import activity.ActivityLifecycleMonitor;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;

/**
 * Suspending function reference that asks an [ActivityLifecycleMonitor] for the current activity.
 */
public final class ContentRequestSuspendAdapter extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        return ((ActivityLifecycleMonitor) receiver).getActivity(continuation);
    }

    public ContentRequestSuspendAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
