/*
 * Holds the navigation menu returned by the API: a title, an optional icon URL, the list of menu
 * sections, an optional search input and footer, and open and close labels. equals compares all
 * seven fields in declaration order. hashCode folds them with multiplier 31 in that same order.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NavigationMenuApiResponse {
    public final String title;

    public final String iconUrl;

    public final List<MenuSection> menuSections;

    public final MenuSearchInput searchInput;

    public final MenuFooter menuFooter;

    public final String openLabel;

    public final String closeLabel;

    public NavigationMenuApiResponse(String title, String iconUrl, List<MenuSection> menuSections, MenuSearchInput searchInput, MenuFooter menuFooter, String openLabel, String closeLabel) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.menuSections = menuSections;
        this.searchInput = searchInput;
        this.menuFooter = menuFooter;
        this.openLabel = openLabel;
        this.closeLabel = closeLabel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationMenuApiResponse)) {
            return false;
        }
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) other;
        if (!Intrinsics.areEqual(this.title, navigationMenuApiResponse.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconUrl, navigationMenuApiResponse.iconUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.menuSections, navigationMenuApiResponse.menuSections)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.searchInput, navigationMenuApiResponse.searchInput)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.menuFooter, navigationMenuApiResponse.menuFooter)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.openLabel, navigationMenuApiResponse.openLabel)) {
            return false;
        }
        return Intrinsics.areEqual(this.closeLabel, navigationMenuApiResponse.closeLabel);
    }

    public int hashCode() {
        // title and menuSections are hashed directly and must be non-null here; every other field
        // adds 0 when null.
        int hashCode = this.title.hashCode() * 31;
        String str = this.iconUrl;
        int i = 0;
        // This is still the 31-fold, written inline: ((title*31 + iconUrl)*31 + menuSections)*31.
        // For example, title "", an empty section list and every other field null hash to 923521,
        // because an empty List hashes to 1.
        int hashCode2 = (this.menuSections.hashCode() + ((hashCode + (str == null ? 0 : str.hashCode())) * 31)) * 31;
        MenuSearchInput menuSearchInput = this.searchInput;
        int hashCode3 = (hashCode2 + (menuSearchInput == null ? 0 : menuSearchInput.hashCode())) * 31;
        MenuFooter menuFooter = this.menuFooter;
        int hashCode4 = (hashCode3 + (menuFooter == null ? 0 : menuFooter.hashCode())) * 31;
        String str2 = this.openLabel;
        int hashCode5 = (hashCode4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.closeLabel;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode5 + i;
    }

    public String toString() {
        return "NavigationMenuApiResponse(title=" + this.title + ", iconUrl=" + this.iconUrl + ", menuSections=" + this.menuSections + ", searchInput=" + this.searchInput + ", menuFooter=" + this.menuFooter + ", openLabel=" + this.openLabel + ", closeLabel=" + this.closeLabel + ")";
    }
}
