/*
 * Immutable pair of page options and page refresh data, compared and hashed by both.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;

public final class PageRefreshOptions {

    public final PageOptions pageOptions;
    public final PageRefreshData pageRefreshData;

    /**
     * Neither argument is checked, but hashCode dereferences both, so a null field makes hashCode
     * throw NullPointerException even though equals accepts it.
     */
    public PageRefreshOptions(PageOptions pageOptions, PageRefreshData pageRefreshData) {
        this.pageOptions = pageOptions;
        this.pageRefreshData = pageRefreshData;
    }

    /**
     * Two nulls in the same field count as equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PageRefreshOptions)) {
            return false;
        } else {
            PageRefreshOptions options = (PageRefreshOptions) other;
            PageOptions pageOptions = options.pageOptions;
            if (!Intrinsics.areEqual(this.pageOptions, pageOptions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.pageRefreshData, options.pageRefreshData)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The hash is pageOptions.hashCode() * 31 + pageRefreshData.hashCode(); e.g. hashes 2 and 5
     * give 67.
     */
    public final int hashCode() {
        return this.pageRefreshData.hashCode() + (this.pageOptions.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PageRefreshOptions(pageOptions=");
        sb.append(this.pageOptions);
        sb.append(", pageRefreshData=");
        sb.append(this.pageRefreshData);
        sb.append(")");
        return sb.toString();
    }

}
