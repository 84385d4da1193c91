/*
 * Returns the same object from every get() call: the Context given at construction, cast to T
 * without a check.
 */
package providers;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

public final class InstanceProvider<T> implements Factory<T> {
    public final T instance;

    public InstanceProvider(Context context) {
        this.instance = (T) context;
    }

    @Override
    public final T get() {
        return this.instance;
    }
}
