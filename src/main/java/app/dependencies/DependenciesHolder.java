/*
 * Keeps one process-wide EntryPointDependencies, created on first request and returned as a
 * PageController afterwards.
 */
package app.dependencies;

import kotlin.jvm.internal.Intrinsics;
import welbemex.kurogo.application.KurogoApplication;

public final class DependenciesHolder {
    public static EntryPointDependencies dependencies;
    public static final DependenciesHolder INSTANCE = new DependenciesHolder();

    /**
     * Synchronized so two first calls cannot build two instances; once one exists the application
     * argument is still null-checked but otherwise ignored.
     */
    public final synchronized PageController getDependencies(KurogoApplication application) {
        EntryPointDependencies entryPointDependencies;
        Intrinsics.checkNotNullParameter(application, "application");
        entryPointDependencies = dependencies;
        if (entryPointDependencies == null) {
            entryPointDependencies = new EntryPointDependencies(application);
            dependencies = entryPointDependencies;
        }
        return entryPointDependencies;
    }
}
