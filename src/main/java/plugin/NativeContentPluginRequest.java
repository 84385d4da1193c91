/*
 * Wraps a single NativeContentRequest as a value object whose equality, hash and text all come
 * from that one field.
 */
package plugin;

import app.content.NativeContentRequest;
import kotlin.jvm.internal.Intrinsics;

public final class NativeContentPluginRequest {
    /**
     * The only state, and final, so equality and hash stay fixed after construction.
     */
    public final NativeContentRequest url;

    public NativeContentPluginRequest(NativeContentRequest url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NativeContentPluginRequest)) {
            return false;
        }
        NativeContentPluginRequest other = (NativeContentPluginRequest) o;
        // Null-safe comparison, so two requests compare equal exactly when their urls are equal.
        if (!Intrinsics.areEqual(url, other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final String toString() {
        return "NativeContentPluginRequest(url=" + url + ")";
    }
}
