/*
 * Base continuation that carries its own coroutine context and caches the version of itself
 * wrapped by the interceptor. By default the context comes from the completion passed in.
 * intercepted() asks the context's ContinuationInterceptor only on its first call and then reuses
 * that answer. releaseIntercepted returns that wrapper to the same interceptor and leaves the
 * completed marker in the cache, so later calls to intercepted() return that marker.
 */
package coroutines3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class InterceptedContinuation extends BaseContinuationImpl {
    private final CoroutineContext _context;

    public InterceptedContinuation(Continuation<Object> resultContinuation) {
        // With a null completion the context is null, and getContext then throws; such instances
        // must not have their context read.
        this(resultContinuation, resultContinuation != null ? resultContinuation.getContext() : null  );
    }

    public InterceptedContinuation(Continuation<Object> resultContinuation, CoroutineContext context) {
        super(resultContinuation);
        this._context = context;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        // Fails fast when no context was supplied, rather than returning null.
        Intrinsics.checkNotNull(context);
        return context;
    }

    /**
     * Transient, so it is left out of serialization; it stays null until intercepted() first runs.
     */
    private transient Continuation<Object> intercepted;

    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor)this.getContext().get(ContinuationInterceptor.Key);
            if (interceptor != null) {
                Continuation<Object> continuation2 = interceptor.interceptContinuation(this);
                if (continuation2 != null) {
                    continuation = continuation2;
                } else {
                    // If the interceptor returns null, this continuation is used unwrapped.
                    continuation = this;
                }
            } else {
                continuation = this;
            }

            // The answer is cached so the interceptor wraps this continuation at most once.
            this.intercepted = continuation;
        }

        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // Release only happens when an interceptor actually produced a different wrapper. A
        // continuation that was never intercepted, or that was used unwrapped, has nothing to hand
        // back.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element contextElement = this.getContext().get(ContinuationInterceptor.Key);
            // The interceptor that made the wrapper must still be present in the context.
            Intrinsics.checkNotNull(contextElement);
            ((ContinuationInterceptor)contextElement).releaseInterceptedContinuation(intercepted);
        }

        // Marks this continuation as completed.
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
