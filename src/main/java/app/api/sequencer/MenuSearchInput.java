/*
 * Holds a search form's action URL, input name and placeholder, each of which may be null.
 * MenusApiResponse fills it from the siteSearchForm node, and SiteSearchFormNodeWriter writes the
 * same three fields back under the same keys, so values survive a round trip.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class MenuSearchInput {
    public final String actionUrl;
    public final String name;
    public final String placeholder;

    public MenuSearchInput(String actionUrl, String name, String placeholder) {
        this.actionUrl = actionUrl;
        this.name = name;
        this.placeholder = placeholder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuSearchInput)) {
            return false;
        }
        MenuSearchInput menuSearchInput = (MenuSearchInput) obj;
        // The fields are compared null-aware in declaration order, stopping at the first mismatch.
        return Intrinsics.areEqual(this.actionUrl, menuSearchInput.actionUrl) && Intrinsics.areEqual(this.name, menuSearchInput.name) && Intrinsics.areEqual(this.placeholder, menuSearchInput.placeholder);
    }

    @Override
    public final int hashCode() {
        String actionUrl = this.actionUrl;
        // Null fields hash as 0, so an instance with all three fields null hashes to 0.
        int hash = (actionUrl == null ? 0 : actionUrl.hashCode()) * 31;
        String name = this.name;
        int hash2 = (hash + (name == null ? 0 : name.hashCode())) * 31;
        String placeholder = this.placeholder;
        return hash2 + (placeholder != null ? placeholder.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MenuSearchInput(actionUrl=");
        builder.append(this.actionUrl);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", placeholder=");
        return builder.append(this.placeholder).append(")").toString();
    }
}
