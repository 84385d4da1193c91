package app.dependencies;

import activity.ActivityLifecycleMonitor;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference that forwards the continuation to the receiver's getActivity, so the receiver
 * must be an ActivityLifecycleMonitor.
 */
public final class SessionRequestFunction extends FunctionReferenceImpl implements Function1 {
	@Override
	public final Object invoke(Object arg) {
		Continuation continuation = (Continuation) arg;
		return ((ActivityLifecycleMonitor) this.receiver).getActivity(continuation);
	}

	public SessionRequestFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
