/*
 * Holds six endpoint strings, any of which may be null. Equality, hashing and text form all cover
 * the same six fields in the same order, so two instances built from equal strings compare equal
 * and hash alike.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class ApiEndpoints {
    public final String locateSite;
    public final String menus;
    public final String outboundLink;
    public final String registerDevice;
    public final String siteConfig;
    public final String unregisterDevice;

    /**
     * The parameter order differs from the field declaration order: siteConfig comes first and
     * outboundLink last. Callers passing strings by position must follow this order, which equals,
     * hashCode and toString also use.
     */
    public ApiEndpoints(String siteConfig, String menus, String locateSite, String registerDevice, String unregisterDevice, String outboundLink) {
        this.siteConfig = siteConfig;
        this.menus = menus;
        this.locateSite = locateSite;
        this.registerDevice = registerDevice;
        this.unregisterDevice = unregisterDevice;
        this.outboundLink = outboundLink;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiEndpoints)) {
            return false;
        }
        ApiEndpoints apiEndpoints = (ApiEndpoints) obj;
        // Each field is compared null-aware, so two null fields count as equal, and the comparison
        // stops at the first field that differs.
        return Intrinsics.areEqual(this.siteConfig, apiEndpoints.siteConfig) && Intrinsics.areEqual(this.menus, apiEndpoints.menus) && Intrinsics.areEqual(this.locateSite, apiEndpoints.locateSite) && Intrinsics.areEqual(this.registerDevice, apiEndpoints.registerDevice) && Intrinsics.areEqual(this.unregisterDevice, apiEndpoints.unregisterDevice) && Intrinsics.areEqual(this.outboundLink, apiEndpoints.outboundLink);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counted as 0. For example, if only siteConfig is non-null with hash h, the result is h
        // times 31 to the fifth power, wrapping on int overflow, because every later step
        // multiplies by 31 and adds 0.
        int hash = (this.siteConfig == null ? 0 : this.siteConfig.hashCode()) * 31;
        String menus = this.menus;
        int hash2 = (hash + (menus == null ? 0 : menus.hashCode())) * 31;
        String locateSite = this.locateSite;
        int hash3 = (hash2 + (locateSite == null ? 0 : locateSite.hashCode())) * 31;
        String registerDevice = this.registerDevice;
        int hash4 = (hash3 + (registerDevice == null ? 0 : registerDevice.hashCode())) * 31;
        String unregisterDevice = this.unregisterDevice;
        int hash5 = (hash4 + (unregisterDevice == null ? 0 : unregisterDevice.hashCode())) * 31;
        String outboundLink = this.outboundLink;
        // The last field is added without a trailing multiply, so its hash goes in directly; i
        // stays 0 when outboundLink is null.
        if (outboundLink != null) {
            i = outboundLink.hashCode();
        }
        return hash5 + i;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ApiEndpoints(siteConfig=");
        builder.append(this.siteConfig);
        builder.append(", menus=");
        builder.append(this.menus);
        builder.append(", locateSite=");
        builder.append(this.locateSite);
        builder.append(", registerDevice=");
        builder.append(this.registerDevice);
        builder.append(", unregisterDevice=");
        builder.append(this.unregisterDevice);
        builder.append(", outboundLink=");
        return builder.append(this.outboundLink).append(")").toString();
    }
}
