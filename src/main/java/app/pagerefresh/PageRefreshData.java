/*
 * Immutable value of page content, together with the base URL it belongs to and an optional
 * content type and encoding; equality compares all four fields.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;

public final class PageRefreshData {

    public final String baseUrl;
    public final String contentType;
    public final String encoding;
    public final String data;

    /**
     * The argument order is baseUrl, data, contentType, encoding, unlike the field order. baseUrl
     * and data must be non-null; the other two may be null.
     */
    public PageRefreshData(String baseUrl, String str, String contentType, String encoding) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(str, "data");
        this.baseUrl = baseUrl;
        this.data = str;
        this.contentType = contentType;
        this.encoding = encoding;
    }

    /**
     * Fields are compared in the order baseUrl, data, contentType, encoding, stopping at the first
     * difference.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PageRefreshData)) {
            return false;
        } else {
            PageRefreshData data = (PageRefreshData) other;
            String baseUri = data.baseUrl;
            if (!Intrinsics.areEqual(this.baseUrl, baseUri)) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, data.data)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contentType, data.contentType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.encoding, data.encoding)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Combines the fields as ((baseUrl * 31 + data) * 31 + contentType) * 31 + encoding, each term
     * being that field's hash.
     */
    public final int hashCode() {
        // Null encoding and contentType hash to zero, since the constructor allows them.
        return (this.encoding == null ? 0 : this.encoding.hashCode()) + ((((this.baseUrl.hashCode() * 31) + this.data.hashCode()) * 31 + (this.contentType == null ? 0 : this.contentType.hashCode())) * 31);
    }

    /**
     * Prints data in full, without truncation.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("PageRefreshData(baseUrl=");
        sb.append(this.baseUrl);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", contentType=");
        sb.append(this.contentType);
        sb.append(", encoding=");
        sb.append(this.encoding);
        sb.append(")");
        return sb.toString();
    }

}
