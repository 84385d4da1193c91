/*
 * Function reference whose invoke returns the current wall-clock time from
 * System.currentTimeMillis, boxed as a Long. The receiver and name given to the constructor play
 * no part in the result.
 */
package app.dependencies;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeProvider extends FunctionReferenceImpl implements Function0 {
	@Override
	public final Object invoke() {
		return System.currentTimeMillis();
	}

	public CurrentTimeProvider(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
