/*
 * Bound function reference that takes a coroutine Continuation and calls getToken on its
 * CommunicateTokenProvider receiver. As with any suspend call made this way, the result is either
 * the token or the coroutine suspension marker.
 */
package app.dependencies;

import app.communicate2.CommunicateTokenProvider;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RequestRunner extends FunctionReferenceImpl implements Function1 {
	@Override
	public final Object invoke(Object arg) {
		Continuation continuation = (Continuation)arg;
		return ((CommunicateTokenProvider) this.receiver).getToken(continuation);
	}

	public RequestRunner(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
