/*
 * Immutable pair of a content result and an optional login JSON string, with value equality over
 * both fields and a toString that names them. SyncState.FetchedJson carries one as its response.
 */
package login;

public final class LoginResponseJsonWithOptionalOverriddenReturnUrl {
    public final String loginJson;
    public final ContentResult loginUrl;

    public LoginResponseJsonWithOptionalOverriddenReturnUrl(ContentResult contentResult, String str) {
        // Only loginUrl is checked. loginJson may be null; equals and hashCode both
        // accept a null loginJson.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentResult, "loginUrl");
        this.loginUrl = contentResult;
        this.loginJson = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginResponseJsonWithOptionalOverriddenReturnUrl)) {
            return false;
        }
        LoginResponseJsonWithOptionalOverriddenReturnUrl other = (LoginResponseJsonWithOptionalOverriddenReturnUrl) obj;
        ContentResult otherUrl = other.loginUrl;
        // After the identity shortcut above, loginUrl is compared first, and loginJson only when
        // the URLs match.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loginUrl, otherUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loginJson, other.loginJson)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a loginUrl hash of 10 and a null loginJson give 310; a JSON string adds its own
        // hash to that.
        int result = this.loginUrl.hashCode() * 31;
        return (this.loginJson == null ? 0 : this.loginJson.hashCode()) + result;
    }

    @Override
    public final String toString() {
        return "LoginResponseJsonWithOptionalOverriddenReturnUrl(loginUrl=" + this.loginUrl + ", loginJson=" + this.loginJson + ")";
    }
}
