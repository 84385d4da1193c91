/*
 * Immutable holder of a nullable title whose equality, hash and text form depend on the title
 * alone.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;

public final class PageOptions {

    public final String title;

    public PageOptions(String title) {
        this.title = title;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PageOptions)) {
            return false;
        } else {
            PageOptions options = (PageOptions) other;
            if (!Intrinsics.areEqual(this.title, options.title)) {
                return false;
            }
            return true;
        }
    }

    public final int hashCode() {
        String str = this.title;
        // A null title hashes to 0, matching equals, which treats two null titles as equal.
        return str == null ? 0 : str.hashCode();
    }

    public final String toString() {
        return "PageOptions(title=" + this.title + ")";
    }

}
