package app.communicate;

import kotlin.jvm.internal.Intrinsics;

/**
 * URL and token for one GET call; both must be non-null.
 */
public final class CommunicateRequest {
    public final String requestUrl;
    public final String token;

    public CommunicateRequest(String requestUrl, String token) {
        Intrinsics.checkNotNullParameter(requestUrl, "requestUrl");
        Intrinsics.checkNotNullParameter(token, "token");
        this.requestUrl = requestUrl;
        this.token = token;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CommunicateRequest)) {
            return false;
        } else {
            CommunicateRequest that = (CommunicateRequest)other;

            if (!Intrinsics.areEqual(this.requestUrl, that.requestUrl)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.token, that.token);
            }
        }
    }

    public int hashCode() {
        // Example: requestUrl hash 2 and token hash 5 give 2*31+5 = 67.
        return this.requestUrl.hashCode() * 31 + this.token.hashCode();
    }

    public String toString() {
        // The token appears in plain text in this string.
        StringBuilder builder = (new StringBuilder("CommunicateRequest(requestUrl=")).append(this.requestUrl).append(", token=");
        builder.append(this.token);
        builder.append(')');
        return builder.toString();
    }
}
