/*
 * Maps a drawable name to its resource id in the app's own package.
 */
package app.dependencies;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PackageNameResolver extends Lambda implements Function1 {
    public final EntryPointDependencies dependencies;

    public PackageNameResolver(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        EntryPointDependencies entryPointDependencies = this.dependencies;
        // Resources.getIdentifier returns 0 when no drawable has that name, and the int comes back
        // boxed as an Integer.
        return entryPointDependencies.getResourceProvider().resources.getIdentifier(it, "drawable", entryPointDependencies.appContext.getPackageName());
    }
}
