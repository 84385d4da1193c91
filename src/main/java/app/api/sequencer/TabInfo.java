/*
 * One tab from a hello response's tabInfo.tabs array, holding id, title, root URL, icon name and
 * navbar image, any of which may be null. Instances compare, hash and print by all five fields.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class TabInfo {
    /**
     * Read from and written to the JSON key iconType.
     */
    public final String iconName;
    public final String id;
    /**
     * Read from and written to the JSON key navbarImage.
     */
    public final String navBarImage;
    public final String rootUrl;
    public final String title;

    public TabInfo(String id, String title, String rootUrl, String iconName, String navBarImage) {
        this.id = id;
        this.title = title;
        this.rootUrl = rootUrl;
        this.iconName = iconName;
        this.navBarImage = navBarImage;
    }

    /**
     * Null-safe comparison field by field, so two tabs with every field null are equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabInfo)) {
            return false;
        }
        TabInfo tabInfo = (TabInfo) obj;
        if (!Intrinsics.areEqual(this.id, tabInfo.id) || !Intrinsics.areEqual(this.title, tabInfo.title) || !Intrinsics.areEqual(this.rootUrl, tabInfo.rootUrl) || !Intrinsics.areEqual(this.iconName, tabInfo.iconName) || !Intrinsics.areEqual(this.navBarImage, tabInfo.navBarImage)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the five fields with the multiplier 31, counting a null as 0. With id "a" (hash 97)
     * and every other field null, the four multiplications give 97 * 31^4 = 97 * 923521 =
     * 89581537.
     */
    public final int hashCode() {
        String id = this.id;
        int result = (id == null ? 0 : id.hashCode()) * 31;
        String title = this.title;
        result = (result + (title == null ? 0 : title.hashCode())) * 31;
        String rootUrl = this.rootUrl;
        result = (result + (rootUrl == null ? 0 : rootUrl.hashCode())) * 31;
        String iconName = this.iconName;
        result = (result + (iconName == null ? 0 : iconName.hashCode())) * 31;
        String navBarImage = this.navBarImage;
        return result + (navBarImage != null ? navBarImage.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TabInfo(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", rootUrl=");
        sb.append(this.rootUrl);
        sb.append(", iconName=");
        sb.append(this.iconName);
        sb.append(", navBarImage=");
        return sb.append(this.navBarImage).append(")").toString();
    }
}
