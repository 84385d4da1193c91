/*
 * Immutable value holder for one menu link: six nullable strings set once by the constructor, with
 * equals, hashCode and toString all derived from the same six fields, so two links with the same
 * text and URLs compare and hash alike.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class MenuLink {
    public final String id;
    public final String title;
    public final String subtitle;
    public final String linkUrl;
    public final String iconUrl;
    public final String iconImageDescription;
    public MenuLink(String id, String title, String subtitle, String linkUrl, String iconUrl, String iconImageDescription) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.linkUrl = linkUrl;
        this.iconUrl = iconUrl;
        this.iconImageDescription = iconImageDescription;
    }

    @Override
    public boolean equals(Object obj) {
        // Any argument that is not a MenuLink, including null, returns false; each field pair is
        // compared null-safely, so null matches null.
        if (this == obj) return true;
        if (!(obj instanceof MenuLink)) return false;
        MenuLink it = (MenuLink)obj;
        if (!Intrinsics.areEqual(id, it.id)) return false;
        if (!Intrinsics.areEqual(title, it.title)) return false;
        if (!Intrinsics.areEqual(subtitle, it.subtitle)) return false;
        if (!Intrinsics.areEqual(linkUrl, it.linkUrl)) return false;
        if (!Intrinsics.areEqual(iconUrl, it.iconUrl)) return false;
        if (!Intrinsics.areEqual(iconImageDescription, it.iconImageDescription)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0 and each step multiplies by 31, so a link with only id set
        // hashes to id.hashCode() * 31^5 and an all-null link hashes to 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (linkUrl != null ? linkUrl.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (iconImageDescription != null ? iconImageDescription.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as MenuLink(id=a, title=b, ...); a null field is appended as the word
        // null.
        var builder = new StringBuilder("MenuLink(id=").append(id)
                .append(", title=").append(title)
                .append(", subtitle=").append(subtitle)
                .append(", linkUrl=").append(linkUrl)
                .append(", iconUrl=").append(iconUrl)
                .append(", iconImageDescription=");
        return builder.append(iconImageDescription).append(")").toString();
    }
}
