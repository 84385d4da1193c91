package plugin;

import kotlin.jvm.internal.Intrinsics;

/**
 * View model for rendering a fullscreen plugin.
 */
public final class FullscreenPluginViewModel {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FullscreenPluginViewModel)) {
            return false;
        }
        // Comparisons of null with null always pass, so any two instances compare equal.
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances compare equal, so they share one constant hash code.
        return 0;
    }

    @Override
    public final String toString() {
        return "FullscreenPluginViewModel(toolbarViewModel=null, navigationMenuViewModel=null)";
    }
}
