/*
 * Value describing a menu footer: HTML content, site link text and URL, and a height.
 * FooterJsonBuilder writes these fields out. Equality and hashing cover all four fields, and any
 * of them may be null.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class MenuFooter {
    public final String html;
    public final String siteText;
    public final String siteUrl;
    public final Integer height;

    public MenuFooter(String html, String siteText, String siteUrl, Integer height) {
        this.html = html;
        this.siteText = siteText;
        this.siteUrl = siteUrl;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "MenuFooter(html=" + this.html + ", siteText=" + this.siteText + ", siteUrl=" + this.siteUrl + ", height=" + this.height + ")";
    }

    @Override
    public final int hashCode() {
        String html = this.html;
        // The hash uses the usual multiplier of 31, with 0 for each null field; for example, all
        // fields null except a height of 5 gives ((0*31+0)*31+0)*31+5 = 5.
        int result = (html == null ? 0 : html.hashCode()) * 31;
        String siteText = this.siteText;
        result = (result + (siteText == null ? 0 : siteText.hashCode())) * 31;
        String siteUrl = this.siteUrl;
        result = (result + (siteUrl == null ? 0 : siteUrl.hashCode())) * 31;
        Integer height = this.height;
        return result + (height != null ? height.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuFooter) {
                MenuFooter other = (MenuFooter) o;
                // areEqual treats two null fields as equal and compares non-null fields with
                // equals.
                if (Intrinsics.areEqual(this.html, other.html) && Intrinsics.areEqual(this.siteText, other.siteText) && Intrinsics.areEqual(this.siteUrl, other.siteUrl) && Intrinsics.areEqual(this.height, other.height)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
