/*
 * Wraps a Factory so that later get() calls return one cached result, using double-checked locking
 * on volatile fields. wrap returns an existing LazyProvider unchanged instead of wrapping it
 * twice.
 */
package providers;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import javax.inject.Provider;

public final class LazyProvider<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> delegate;
    public volatile Object instance;

    public static Provider wrap(Factory factory) {
        if ((Object) factory instanceof LazyProvider) {
            return factory;
        }
        LazyProvider lazyProvider = new LazyProvider<>();
        lazyProvider.instance = UNINITIALIZED;
        lazyProvider.delegate = factory;
        return lazyProvider;
    }

    @Override
    public final T get() {
        Object result = this.instance;
        Object uninitialized = UNINITIALIZED;
        // The fast path reads the volatile field without locking, so only calls made before a
        // value is stored enter the synchronized block.
        if (result == uninitialized) {
            synchronized (this) {
                result = this.instance;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    // If the delegate's own get() re-entered this provider and stored a different
                    // value, the mismatch is reported as a circular dependency.
                    Object current = this.instance;
                    if (!(current == uninitialized || current == result)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    // Dropping the delegate is safe because instance is no longer UNINITIALIZED,
                    // so no later call reaches it.
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }
}
