/*
 * A plugin result with no fields of its own, so every instance equals every other and all of them
 * print the same text.
 */
package plugin;

import kotlin.jvm.internal.Intrinsics;

public final class NativeContentResult extends PluginResult {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NativeContentResult)) {
            return false;
        }
        // Comparing null with null always passes, so the instanceof test alone decides equality.
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances are equal, so they share one hash code.
        return 0;
    }

    @Override
    public final String toString() {
        return "NativeContentResult(nativeContentRequest=null)";
    }
}
