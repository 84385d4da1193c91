/*
 * Pairs a tab's root request, which must not be null, with an optional extra request. applyTabs
 * builds one of these per tab and sets the extra request only on the first tab. Equality and the
 * hash code use both fields, with a null extra request counting as hash 0.
 */
package app.content;

import renvitro.NativeRequest;
import kotlin.jvm.internal.Intrinsics;

public final class UrlConfig {
    public final NativeRequest additionalRenviTro;
    public final NativeRequest rootRenviTro;

    public UrlConfig(NativeRequest rootRenviTro, NativeRequest nativeRequest) {
        Intrinsics.checkNotNullParameter(rootRenviTro, "rootRenviTro");
        this.rootRenviTro = rootRenviTro;
        this.additionalRenviTro = nativeRequest;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UrlConfig)) {
            return false;
        }
        UrlConfig that = (UrlConfig) other;
        if (!Intrinsics.areEqual(rootRenviTro, that.rootRenviTro)) {
            return false;
        }
        return Intrinsics.areEqual(additionalRenviTro, that.additionalRenviTro);
    }

    public final int hashCode() {
        int result = rootRenviTro.hashCode() * 31;
        return result + (additionalRenviTro == null ? 0 : additionalRenviTro.hashCode());
    }

    public final String toString() {
        // The text begins with Config rather than the class name.
        return "Config(rootRenviTro=" + rootRenviTro + ", additionalRenviTro=" + additionalRenviTro + ")";
    }
}
