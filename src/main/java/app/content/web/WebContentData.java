/*
 * Value holder for content to load into a WebView: the request URL, the data, its MIME type and
 * encoding, and page options. Equality, hashCode and toString cover all five fields. The data,
 * MIME type and page options may be null.
 */
package app.content.web;

import kotlin.jvm.internal.Intrinsics;

import pagecontent.PageOptions;

public final class WebContentData {
    public final String data;
    public final String encoding;
    public final PageOptions pageOptions;
    public final String mimeType;
    public final String requestUrl;

    /**
     * Only requestUrl and encoding are null-checked; a null mimeType contributes 0 to hashCode.
     */
    public WebContentData(String requestUrl, String str, String mimeType, String encoding, PageOptions pageOptions) {
        Intrinsics.checkNotNullParameter(requestUrl, "requestUrl");
        Intrinsics.checkNotNullParameter(encoding, "encoding");
        this.requestUrl = requestUrl;
        this.data = str;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.pageOptions = pageOptions;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebContentData)) {
            return false;
        }
        WebContentData webContentData = (WebContentData) obj;
        return Intrinsics.areEqual(this.requestUrl, webContentData.requestUrl) && Intrinsics.areEqual(this.data, webContentData.data) && Intrinsics.areEqual(this.mimeType, webContentData.mimeType) && Intrinsics.areEqual(this.encoding, webContentData.encoding) && Intrinsics.areEqual(this.pageOptions, webContentData.pageOptions);
    }

    public final int hashCode() {
        // Fields are combined in declaration order with the multiplier 31, and a null field counts
        // as 0. For example, with data, mimeType and pageOptions all null, the result is
        // requestUrl.hashCode()·31⁴ + encoding.hashCode()·31, wrapping on int overflow.
        int iHashCode = this.requestUrl.hashCode() * 31;
        String str = this.data;
        int iCombine = ((((iHashCode + (str == null ? 0 : str.hashCode())) * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31) + this.encoding.hashCode()) * 31;
        PageOptions pageOptions = this.pageOptions;
        return iCombine + (pageOptions != null ? pageOptions.hashCode() : 0);
    }

    public final String toString() {
        return "WebContentData(requestUrl=" + this.requestUrl + ", data=" + this.data + ", mimeType=" + this.mimeType + ", encoding=" + this.encoding + ", pageOptions=" + this.pageOptions + ")";
    }
}
