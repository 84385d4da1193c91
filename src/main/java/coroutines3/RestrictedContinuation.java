/*
 * Base continuation for restricted suspension. It accepts only a completion whose context is the
 * empty coroutine context, and it reports that context itself.
 */
package coroutines3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuation extends BaseContinuationImpl {
    public RestrictedContinuation(Continuation<Object> resultContinuation) {
        super(resultContinuation);
        // A null completion is allowed; any other context is rejected here, at construction,
        // before the continuation can run.
        if (resultContinuation != null && resultContinuation.getContext() != EmptyCoroutineContext.INSTANCE) {
            String message = "Coroutines with restricted suspension must have EmptyCoroutineContext";
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public final CoroutineContext getContext() {
        // Since the constructor allows only the empty context, this can return it without
        // consulting the completion; final keeps subclasses from changing it.
        return EmptyCoroutineContext.INSTANCE;
    }
}
