/*
 * A plugin result naming a URL to open and whether to show it modally; the constructor always sets
 * isShowModally to false.
 */
package plugin;

import renvitro.NativeRequest;

import kotlin.jvm.internal.Intrinsics;

public final class RenviTroResult extends PluginResult {
    public final NativeRequest resultUrl;
    public final boolean isShowModally;

    public RenviTroResult(NativeRequest resultUrl) {
        this.resultUrl = resultUrl;
        isShowModally = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenviTroResult)) {
            return false;
        }
        RenviTroResult other = (RenviTroResult) o;
        NativeRequest otherUrl = other.resultUrl;
        if (!Intrinsics.areEqual(this.resultUrl, otherUrl)) {
            return false;
        }
        return isShowModally == other.isShowModally;
    }

    @Override
    public final int hashCode() {
        int hash = resultUrl.hashCode() * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a url hash of 2 with false
        // gives 2 * 31 + 1237 = 1299.
        return Boolean.hashCode(isShowModally) + hash;
    }

    @Override
    public final String toString() {
        return "RenviTroResult(resultUrl=" + resultUrl + ", isShowModally=" + isShowModally + ")";
    }
}
