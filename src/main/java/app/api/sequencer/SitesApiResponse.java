/*
 * Holds a list of sites together with a list of site groups, compared, hashed and printed by both
 * lists.
 */
package app.api.sequencer;

import app.sites.KurogoSite;
import app.sites.KurogoSiteGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SitesApiResponse {
    public final List<KurogoSiteGroup> siteGroups;
    public final List<KurogoSite> sites;

    public SitesApiResponse(List<KurogoSite> sites, List<KurogoSiteGroup> siteGroups) {
        this.sites = sites;
        this.siteGroups = siteGroups;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SitesApiResponse)) {
            return false;
        }
        SitesApiResponse sitesApiResponse = (SitesApiResponse) obj;
        if (!Intrinsics.areEqual(this.sites, sitesApiResponse.sites) || !Intrinsics.areEqual(this.siteGroups, sitesApiResponse.siteGroups)) {
            return false;
        }
        return true;
    }

    /**
     * Both lists are dereferenced here, so hashCode requires them to be non-null. The result is
     * the sites hash times 31, plus the siteGroups hash.
     */
    public final int hashCode() {
        return this.siteGroups.hashCode() + (this.sites.hashCode() * 31);
    }

    public final String toString() {
        return "SitesApiResponse(sites=" + this.sites + ", siteGroups=" + this.siteGroups + ")";
    }
}
