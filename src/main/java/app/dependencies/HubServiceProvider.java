/*
 * Builds DeviceInformation from the application context and the device metadata repository held by
 * the dependencies.
 */
package app.dependencies;

import app.diagnostics.DeviceInformation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HubServiceProvider extends Lambda implements Function0 {
    public final EntryPointDependencies dependencies;

    public HubServiceProvider(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EntryPointDependencies entryPointDependencies = this.dependencies;
        // Each invocation calls DeviceInformation.Factory.create again, fetching the repository
        // through its getter at that moment.
        return DeviceInformation.Factory.create(entryPointDependencies.appContext, entryPointDependencies.getDeviceMetadataRepository());
    }
}
