/*
 * Immutable value of a requested login, with Kotlin data-class style equals, hashCode and toString
 * over its two fields.
 */
package login;

import kotlin.jvm.internal.Intrinsics;

/**
 * A login the site asks for: the URL of the login API to fetch, and the page to show once it is
 * done when that overrides the one the login answer names (null: no override).
 */
public final class ContentResult {
    public final String loginUrl;
    public final String returnUrl;

    public ContentResult(String loginUrl, String returnUrl) {
        // loginUrl may never be null; returnUrl may.
        Intrinsics.checkNotNullParameter(loginUrl, "loginUrl");
        this.loginUrl = loginUrl;
        this.returnUrl = returnUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentResult)) {
            return false;
        }
        ContentResult other = (ContentResult) obj;
        // areEqual is null-safe, so two results that both lack a returnUrl are equal when their
        // login URLs match.
        return Intrinsics.areEqual(this.loginUrl, other.loginUrl) && Intrinsics.areEqual(this.returnUrl, other.returnUrl);
    }

    @Override
    public final int hashCode() {
        // Example: a login URL hash h with no returnUrl gives 31 * h, which agrees with the
        // null-aware equals.
        return this.loginUrl.hashCode() * 31 + (this.returnUrl == null ? 0 : this.returnUrl.hashCode());
    }

    @Override
    public final String toString() {
        return "ContentResult(loginUrl=" + this.loginUrl + ", returnUrl=" + this.returnUrl + ")";
    }
}
