package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import app.data.JsonValue;
import site.theme.SiteTheme;

/**
 * Holds the site configuration from the API: a theme, an optional image URL for the top navigation
 * bar, navigation group links as JsonValue by name, and whether the site home shows a top
 * navigation bar. equals compares the four fields in declaration order.
 */
public final class SiteConfigApiResponse {
    public final SiteTheme siteTheme;

    public final String topNavBarImageUrl;

    public final Map<String, JsonValue> navigationGroupLinks;

    public final boolean siteHomeHasTopNavBar;

    public SiteConfigApiResponse(SiteTheme siteTheme, String topNavBarImageUrl, Map<String, ? extends JsonValue> navigationGroupLinks, boolean siteHomeHasTopNavBar) {
        this.siteTheme = siteTheme;
        this.topNavBarImageUrl = topNavBarImageUrl;
        // The cast only changes the declared type; the caller's map is stored as given, not
        // copied.
        this.navigationGroupLinks = (Map<String, JsonValue>) navigationGroupLinks;
        this.siteHomeHasTopNavBar = siteHomeHasTopNavBar;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SiteConfigApiResponse)) {
            return false;
        }
        SiteConfigApiResponse siteConfigApiResponse = (SiteConfigApiResponse) other;
        if (!Intrinsics.areEqual(this.siteTheme, siteConfigApiResponse.siteTheme)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.topNavBarImageUrl, siteConfigApiResponse.topNavBarImageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.navigationGroupLinks, siteConfigApiResponse.navigationGroupLinks)) {
            return false;
        }
        return this.siteHomeHasTopNavBar == siteConfigApiResponse.siteHomeHasTopNavBar;
    }

    public int hashCode() {
        // siteTheme and navigationGroupLinks are hashed without a null check. Only
        // topNavBarImageUrl is allowed to be null, and then it adds 0.
        int hashCode = this.siteTheme.hashCode() * 31;
        String str = this.topNavBarImageUrl;
        int i = 0;
        if (str != null) {
            i = str.hashCode();
        }
        // Computes ((theme*31 + url)*31 + links)*31 + flag. For example, theme hash 1, a null URL,
        // an empty map (hash 0) and false give 29791 + 1237 = 31028.
        return Boolean.hashCode(this.siteHomeHasTopNavBar) + ((this.navigationGroupLinks.hashCode() + ((hashCode + i) * 31)) * 31);
    }

    public String toString() {
        return "SiteConfigApiResponse(siteTheme=" + this.siteTheme + ", topNavBarImageUrl=" + this.topNavBarImageUrl + ", navigationGroupLinks=" + this.navigationGroupLinks + ", siteHomeHasTopNavBar=" + this.siteHomeHasTopNavBar + ")";
    }
}
