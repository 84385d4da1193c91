/*
 * Holds a connection's url, token and deviceId as an immutable value, with field-by-field
 * equality, hashing and a labelled toString.
 */
package app.communicate;

import kotlin.jvm.internal.Intrinsics;

public final class CommunicateConnection {
    public final String deviceId;
    public final String token;
    public final String url;

    public CommunicateConnection(String url, String token, String deviceId) {
        // Only url is checked for null here. hashCode also dereferences token and deviceId, so
        // callers must pass non-null values for them too.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.token = token;
        this.deviceId = deviceId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CommunicateConnection)) {
            return false;
        } else {
            CommunicateConnection that = (CommunicateConnection)other;

            if (!Intrinsics.areEqual(this.url, that.url)) {
                return false;
            } else if (!Intrinsics.areEqual(this.token, that.token)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.deviceId, that.deviceId);
            }
        }
    }

    public int hashCode() {
        // Folds the three hashes in the order url, token, deviceId with multiplier 31. These are
        // the same fields equals compares, so equal connections hash equally.
        return (this.url.hashCode() * 31 + this.token.hashCode()) * 31 + this.deviceId.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("CommunicateConnection(url=")).append(this.url).append(", token=");
        builder.append(this.token);
        builder.append(", deviceId=");
        builder.append(this.deviceId);
        builder.append(')');
        return builder.toString();
    }
}
