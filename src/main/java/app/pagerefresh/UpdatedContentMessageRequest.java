/*
 * Immutable value carrying one non-null base URL, the argument type of the
 * showUpdatedContentMessage callback; equality, hash and text form use that URL only.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;

public final class UpdatedContentMessageRequest {

    public final String baseUrl;

    /**
     * A null baseUrl throws at once, so hashCode can call baseUrl.hashCode() without a null check.
     */
    public UpdatedContentMessageRequest(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        this.baseUrl = baseUrl;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpdatedContentMessageRequest)) {
            return false;
        } else {
            UpdatedContentMessageRequest request = (UpdatedContentMessageRequest) other;
            String str = this.baseUrl;
            if (!Intrinsics.areEqual(str, request.baseUrl)) {
                return false;
            }
            return true;
        }
    }

    public final int hashCode() {
        return this.baseUrl.hashCode();
    }

    public final String toString() {
        return "UpdatedContentMessageRequest(baseUrl=" + this.baseUrl + ")";
    }

}
