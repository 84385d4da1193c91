/*
 * An immutable value type with Intrinsics null checks: only type must be non-null, and equality,
 * hash and text cover all three fields.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

/**
 * A login or logout the app went through: its type, the authority it was with and the URL it came
 * from (ContentInitializer logs it and resets the tabs on it).
 */
public final class AppEvent {

    /** LOGIN first and LOGOUT second: ContentAnalyticsCoroutine reads the ordinal. */
    public enum Type { LOGIN, LOGOUT }

    public final Type type;
    public final String authority;
    public final String url;

    public AppEvent(Type type, String authority, String url) {
        // A null type fails here with an exception naming the parameter, which lets hashCode call
        // type.hashCode without a guard.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.authority = authority;
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppEvent)) {
            return false;
        }
        AppEvent that = (AppEvent) other;
        // Type compares by identity, as enum constants are singletons.
        return type == that.type && Intrinsics.areEqual(authority, that.authority) && Intrinsics.areEqual(url, that.url);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        // A null authority or url hashes as 0, matching equals, which treats two nulls as equal.
        result = result * 31 + (authority == null ? 0 : authority.hashCode());
        return result * 31 + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        return "AppEvent(type=" + type + ", authority=" + authority + ", url=" + url + ")";
    }
}
