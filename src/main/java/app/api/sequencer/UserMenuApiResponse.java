/*
 * Value describing the top user menu: title, icon URL, sections, and the labels for opening and
 * closing it. MenuApiResponseJsonWriter writes these as title, image, sections, titleOpen and
 * titleClose. Equality and hashing cover all five fields.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * top user menu data structure
 */
public final class UserMenuApiResponse {
    /**
     * title of the menu
     */
    public final String title;
    /**
     * icon url for the menu
     */
    public final String iconUrl;
    /**
     * sections of the menu
     */
    public final List<MenuSection> menuSections;
    /**
     * Label text for opening the menu; null is allowed and is handled in both hashing and
     * equality.
     */
    public final String openLabel;
    public final String closeLabel;

    public UserMenuApiResponse(
            String title,
            String iconUrl,
            List<MenuSection> menuSections,
            String openLabel,
            String closeLabel) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.menuSections = menuSections;
        this.openLabel = openLabel;
        this.closeLabel = closeLabel;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UserMenuApiResponse(title=").append(this.title).append(", iconUrl=").append(this.iconUrl)
                .append(", menuSections=").append(this.menuSections).append(", openLabel=").append(this.openLabel).append(", closeLabel=").append(this.closeLabel).append(")").toString();
    }

    @Override
    public final int hashCode() {
        // title and menuSections are hashed without null checks, so both are expected to be
        // non-null, while the other three fields add 0 when null. For example, an empty title, an
        // empty section list (hash 1) and null others give 0, then 0, then (1+0)*31 = 31, then
        // 31*31 = 961, and finally 961.
        int result = this.title.hashCode() * 31;
        String iconUrl = this.iconUrl;
        result = (result + (iconUrl == null ? 0 : iconUrl.hashCode())) * 31;
        result = (this.menuSections.hashCode() + result) * 31;
        String openLabel = this.openLabel;
        result = (result + (openLabel == null ? 0 : openLabel.hashCode())) * 31;
        String closeLabel = this.closeLabel;
        return result + (closeLabel != null ? closeLabel.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserMenuApiResponse) {
                UserMenuApiResponse other = (UserMenuApiResponse) o;
                // areEqual treats matching nulls as equal, so menus with the same null icon or
                // labels still compare equal.
                if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.iconUrl, other.iconUrl) && Intrinsics.areEqual(this.menuSections, other.menuSections) && Intrinsics.areEqual(this.openLabel, other.openLabel) && Intrinsics.areEqual(this.closeLabel, other.closeLabel)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
