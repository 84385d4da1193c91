/*
 * Value type for one content tab: an id, a display title, a root request and a tabName key that
 * other code uses to look up icons. Equality, hashing and the text form all cover the four fields.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;
import renvitro.RenviTro2;
import renvitro.NativeRequest;

public final class ContentTabConfiguration {

    public final String id;
    public final String title;
    public final NativeRequest rootUrl;
    public final String tabName;

    public ContentTabConfiguration(String id, String title, NativeRequest rootUrl, String tabName) {
        // id, title and tabName must be non-null and throw here otherwise. rootUrl is not checked.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(tabName, "tabName");
        this.id = id;
        this.title = title;
        this.rootUrl = rootUrl;
        this.tabName = tabName;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentTabConfiguration)) {
            return false;
        }
        ContentTabConfiguration contentTabConfiguration = (ContentTabConfiguration) obj;
        // Compares all four fields with a null-safe equality, so two configurations are equal only
        // when id, title, rootUrl and tabName all match.
        return Intrinsics.areEqual(this.id, contentTabConfiguration.id) && Intrinsics.areEqual(this.title, contentTabConfiguration.title) && Intrinsics.areEqual(this.rootUrl, contentTabConfiguration.rootUrl) && Intrinsics.areEqual(this.tabName, contentTabConfiguration.tabName);
    }

    public final int hashCode() {
        // Same as ((id*31 + title)*31 + rootUrl)*31 + tabName, the usual 31-multiplier combination
        // in field order.
        return this.tabName.hashCode() + ((this.rootUrl.hashCode() + (this.id.hashCode() * 31 + this.title.hashCode()) * 31) * 31);
    }

    public final String toString() {
        // Produces ContentTabConfiguration(id=..., title=..., rootUrl=..., tabName=...), with
        // rootUrl shown through its own toString.
        StringBuilder sb = new StringBuilder("ContentTabConfiguration(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", rootUrl=");
        sb.append(this.rootUrl);
        sb.append(", tabName=");
        sb.append(this.tabName);
        sb.append(")");
        return sb.toString();
    }
}
