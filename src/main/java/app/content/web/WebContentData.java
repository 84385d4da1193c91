package app.content.web;

import f9.k_2;

import options.PageOptions;

/**
 * Value object describing content to load into a WebView.
 */
public final class WebContentData {
    public final String data;
    public final String encoding;
    public final PageOptions pageOptions;
    public final String mimeType;
    public final String requestUrl;

    /**
     * Only requestUrl and encoding are null-checked, yet hashCode also dereferences mimeType, so a
     * null mimeType fails there.
     */
    public WebContentData(String requestUrl, String str, String mimeType, String encoding, PageOptions pageOptions) {
        k_2.e(requestUrl, "requestUrl");
        k_2.e(encoding, "encoding");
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
        return k_2.a(this.requestUrl, webContentData.requestUrl) && k_2.a(this.data, webContentData.data) && k_2.a(this.mimeType, webContentData.mimeType) && k_2.a(this.encoding, webContentData.encoding) && k_2.a(this.pageOptions, webContentData.pageOptions);
    }

    public final int hashCode() {
        int iHashCode = this.requestUrl.hashCode() * 31;
        String str = this.data;
        // Null data and pageOptions contribute 0 to the hash.
        int iCombine = ((((iHashCode + (str == null ? 0 : str.hashCode())) * 31 + this.mimeType.hashCode()) * 31) + this.encoding.hashCode()) * 31;
        PageOptions pageOptions = this.pageOptions;
        return iCombine + (pageOptions != null ? pageOptions.hashCode() : 0);
    }

    public final String toString() {
        return "WebContentData(requestUrl=" + this.requestUrl + ", data=" + this.data + ", mimeType=" + this.mimeType + ", encoding=" + this.encoding + ", pageOptions=" + this.pageOptions + ")";
    }
}
