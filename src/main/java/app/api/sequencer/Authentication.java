/*
 * Holds the authentication status as a value object: whether authentication is required, whether
 * it is done, and three nullable strings for the authority and the two URLs. equals compares all
 * five fields in declaration order and returns false at the first mismatch. hashCode folds the
 * fields in that same order.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class Authentication {
    public final boolean isRequired;

    public final boolean isAuthenticated;

    public final String authority;

    public final String authUrl;

    public final String authFailureUrl;

    public Authentication(boolean isRequired, boolean isAuthenticated, String authority, String authUrl, String authFailureUrl) {
        this.isRequired = isRequired;
        this.isAuthenticated = isAuthenticated;
        this.authority = authority;
        this.authUrl = authUrl;
        this.authFailureUrl = authFailureUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Authentication)) {
            return false;
        }
        Authentication authentication = (Authentication) other;
        if (this.isRequired != authentication.isRequired) {
            return false;
        }
        if (this.isAuthenticated != authentication.isAuthenticated) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.authority, (Object) authentication.authority)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.authUrl, (Object) authentication.authUrl)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.authFailureUrl, (Object) authentication.authFailureUrl);
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. Boolean.hashCode gives 1231
        // for true and 1237 for false, and a null string adds 0. For example, (true, false, null,
        // null, null) gives ((1231*31 + 1237)*31)*31*31 = 1173705818.
        int hashCode = Boolean.hashCode(this.isRequired) * 31;
        int hashCode2 = (Boolean.hashCode(this.isAuthenticated) + hashCode) * 31;
        String str = this.authority;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.authUrl;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.authFailureUrl;
        return hashCode4 + (str3 != null ? str3.hashCode() : 0);
    }

    public String toString() {
        return "Authentication(isRequired=" + this.isRequired + ", isAuthenticated=" + this.isAuthenticated + ", authority=" + this.authority + ", authUrl=" + this.authUrl + ", authFailureUrl=" + this.authFailureUrl + ")";
    }
}
