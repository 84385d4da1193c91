/*
 * Immutable description of a prompt's texts and of whether a device-credential fallback is
 * allowed. equals and hashCode compare all five fields. The constructor always allows the fallback
 * and never sets a subtitle.
 */
package biometric;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricRequest {
    public final boolean allowPinPatternPasswordIfSupported;
    public final String description;
    public final String negativeButtonText;
    public final String subtitle;
    public final String title;

    public BiometricRequest(String title, String negativeButtonText, String description, int defaultsMask) {
        this.title = title;
        this.negativeButtonText = negativeButtonText;
        // No constructor argument can turn off the credential fallback.
        this.allowPinPatternPasswordIfSupported = true;
        this.subtitle = null;
        // Bit 0x10 of the mask leaves the description unset
        this.description = (defaultsMask & 16) != 0 ? null : description;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BiometricRequest)) {
            return false;
        }
        BiometricRequest biometricRequest = (BiometricRequest) other;
        // areEqual treats two nulls as equal, so requests that both lack a subtitle or description
        // still match.
        return Intrinsics.areEqual(this.title, biometricRequest.title) && Intrinsics.areEqual(this.negativeButtonText, biometricRequest.negativeButtonText) && this.allowPinPatternPasswordIfSupported == biometricRequest.allowPinPatternPasswordIfSupported && Intrinsics.areEqual(this.subtitle, biometricRequest.subtitle) && Intrinsics.areEqual(this.description, biometricRequest.description);
    }

    public int hashCode() {
        // title and negativeButtonText are dereferenced here, so a null in either throws
        // NullPointerException, while a null subtitle or description adds 0. With both of those
        // null, the result is ((31·title + negativeButtonText)·31 + flag)·31·31.
        int d = (this.negativeButtonText.hashCode() + this.title.hashCode() * 31) * 31;
        int hashCode = Boolean.hashCode(this.allowPinPatternPasswordIfSupported);
        int hashCode2 = (d + hashCode) * 31;
        int i = ((hashCode2 + (subtitle == null ? 0 : subtitle.hashCode())) * 31) + (description != null ? description.hashCode() : 0);
        return i;
    }

    public String toString() {
        return "BiometricRequest(title=" + this.title + ", negativeButtonText=" + this.negativeButtonText + ", allowPinPatternPasswordIfSupported=" + this.allowPinPatternPasswordIfSupported + ", subtitle=" + this.subtitle + ", description=" + this.description + ")";
    }

}
