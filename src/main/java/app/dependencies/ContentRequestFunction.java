/*
 * Bound function reference that takes a ContentRequest and a coroutine Continuation and calls
 * EntryPointDependencies.submitRequest with its receiver as the app. It returns whatever that
 * suspend call returns, and the receiver must be an EntryPointDependencies.
 */
package app.dependencies;

import app.content.ContentRequest;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ContentRequestFunction extends FunctionReferenceImpl implements Function2 {
	@Override
	public final Object invoke(Object request, Object continuation) {
		return EntryPointDependencies.submitRequest((EntryPointDependencies) this.receiver, (ContentRequest)request, (Continuation)continuation);
	}

	public ContentRequestFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
