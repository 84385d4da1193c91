/*
 * Immutable snapshot that ContentWebViewClient publishes for a loaded page. The URL is null unless
 * it is absolute and hierarchical, the title is empty for error-like or URL-like titles, and the
 * navigation handle acts on the view. Equality covers all three fields. The handle is compared by
 * identity, so snapshots from separate updatePageData calls are never equal.
 */
package app.content.web;

import kotlin.jvm.internal.Intrinsics;

public final class PageData {
    public final String title;
    public final String url;
    public final WebViewNavigation webViewNavigation;

    public PageData(String url, String title, WebViewNavigationImpl webViewNavigation) {
        this.url = url;
        this.title = title;
        this.webViewNavigation = webViewNavigation;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageData)) {
            return false;
        }
        PageData pageData = (PageData) obj;
        return Intrinsics.areEqual(this.url, pageData.url) && Intrinsics.areEqual(this.title, pageData.title) && Intrinsics.areEqual(this.webViewNavigation, pageData.webViewNavigation);
    }

    public final int hashCode() {
        String str = this.url;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.title;
        // hashCode assumes webViewNavigation is non-null, which updatePageData always satisfies.
        return this.webViewNavigation.hashCode() + ((iHashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "PageData(url=" + this.url + ", title=" + this.title + ", webViewNavigation=" + this.webViewNavigation + ")";
    }
}
