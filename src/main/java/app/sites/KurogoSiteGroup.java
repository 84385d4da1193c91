/*
 * Immutable value for a group of sites: id, title and an optional geographic Location. Both the
 * group and its nested Location define structural equals, hashCode and toString. KurogoSite's
 * equality and hash depend on these, so changing them changes how sites compare.
 */
package app.sites;

import kotlin.jvm.internal.Intrinsics;

public final class KurogoSiteGroup {
    public final String groupId;
    public final String title;
    /**
     * May be null; equals, hashCode and toString each handle that case.
     */
    public final Location location;

    public KurogoSiteGroup(String groupId, String title, Location location) {
        this.groupId = groupId;
        this.title = title;
        this.location = location;
    }

    /**
     * Coordinates are primitive doubles, while altitude is a boxed Float so it can be null.
     */
    public static final class Location {
        public final double latitude;
        public final double longitude;
        public final Float altitude;

        public Location(double latitude, double longitude, Float altitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Location)) return false;

            final Location location = (Location) other;

            final double lat = location.latitude;
            // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0.
            // This keeps equals consistent with Double.hashCode below.
            if (Double.compare(latitude, lat) != 0) return false;
            if (Double.compare(longitude, location.longitude) != 0) return false;
            // Null-safe; two null altitudes are equal, and a null never equals a number.
            if (!Intrinsics.areEqual(altitude, location.altitude)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines latitude, longitude and altitude in that order with the same 31 multiplier,
            // with 0 for a null altitude.
            int result = Double.hashCode(latitude);
            result = 31 * result + Double.hashCode(longitude);
            result = 31 * result + (altitude != null ? altitude.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Location(latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + ")";
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KurogoSiteGroup)) return false;

        final KurogoSiteGroup siteGroup = (KurogoSiteGroup) other;

        final String id = siteGroup.groupId;
        // Each field is compared null-safely, so two groups with all-null fields are equal.
        if (!Intrinsics.areEqual(groupId, id)) return false;
        if (!Intrinsics.areEqual(title, siteGroup.title)) return false;
        if (!Intrinsics.areEqual(location, siteGroup.location)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null groupId hashes as 0 here, so a group with every field null hashes to 0.
        int result = groupId != null ? groupId.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels groupId as "id" and prints the location through Location.toString, or "null".
        return "KurogoSiteGroup(id=" + this.groupId + ", title=" + this.title + ", location=" + this.location + ")";
    }
}
