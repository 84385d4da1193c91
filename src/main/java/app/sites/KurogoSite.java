/*
 * Immutable value for one site: its id, title, owning group and two URLs. It has field-by-field
 * equality, a hash built from the same fields and a readable toString.
 */
package app.sites;

import kotlin.jvm.internal.Intrinsics;

public final class KurogoSite {
    public final String siteId;
    public final String title;
    public final KurogoSiteGroup siteGroup;
    public final String rootUrl;
    public final String homeUrl;


    public KurogoSite(String siteId, String title, KurogoSiteGroup siteGroup, String rootUrl, String homeUrl) {
        this.siteId = siteId;
        this.title = title;
        this.siteGroup = siteGroup;
        this.rootUrl = rootUrl;
        this.homeUrl = homeUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KurogoSite)) return false;

        final KurogoSite site = (KurogoSite) other;

        final String id = site.siteId;
        // All five fields are compared null-safely. Group comparison defers to
        // KurogoSiteGroup.equals, which in turn compares locations.
        if (!Intrinsics.areEqual(siteId, id)) return false;
        if (!Intrinsics.areEqual(title, site.title)) return false;
        if (!Intrinsics.areEqual(siteGroup, site.siteGroup)) return false;
        if (!Intrinsics.areEqual(rootUrl, site.rootUrl)) return false;
        if (!Intrinsics.areEqual(homeUrl, site.homeUrl)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = siteId.hashCode();
        // Each step multiplies by 31 and adds the next field's hash, with 0 for null. This covers
        // exactly the fields equals compares, so equal sites produce equal hashes.
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (siteGroup != null ? siteGroup.hashCode() : 0);
        result = 31 * result + (rootUrl != null ? rootUrl.hashCode() : 0);
        result = 31 * result + (homeUrl != null ? homeUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints siteId under the label "id", and the group through its own toString.
        return "KurogoSite(id=" + this.siteId + ", title=" + this.title + ", siteGroup=" + this.siteGroup + ", rootUrl=" + this.rootUrl + ", homeUrl=" + this.homeUrl + ")";
    }
}
