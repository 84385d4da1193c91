/*
 * Produces a new object from SchemaManager_Factory.newInstance on every get() call. It fills the
 * Context, name and int size from three providers that are stored as plain Objects. Each field
 * must therefore hold a javax.inject.Provider that yields the matching type, or the casts fail at
 * call time.
 */
package factories;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory {
    public final Object contextProvider;
    public final Object nameProvider;
    public final Object sizeProvider;

    public ProviderFactory(Object contextProvider, Object nameProvider, Object sizeProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.sizeProvider = sizeProvider;
    }

    @Override
    public final Object get() {
        // Each value is fetched fresh from its provider on every call; nothing is cached here.
        Context context = (Context) ((Provider) this.contextProvider).get();
        String name = (String) ((Provider) this.nameProvider).get();
        return SchemaManager_Factory.newInstance(context, name, ((Integer) ((Provider) this.sizeProvider).get()).intValue());
    }
}
