/*
 * Immutable value of a refresh header, page options and response lines, compared and hashed field
 * by field.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;
import pagecontent.PageOptions;

import java.util.List;

public final class RefreshHeaderOptions {

    public final String refreshHeader;
    /**
     * This is pagecontent.PageOptions, not the PageOptions class of this package.
     */
    public final PageOptions pageOptions;
    public final List<String> responseData;

    /**
     * responseData must be non-null and refreshHeader may be null. pageOptions is not checked
     * here, but hashCode dereferences it.
     */
    public RefreshHeaderOptions(PageOptions pageOptions, String refreshHeader, List<String> responseData) {
        Intrinsics.checkNotNullParameter(responseData, "responseData");
        this.pageOptions = pageOptions;
        this.refreshHeader = refreshHeader;
        this.responseData = responseData;
    }

    /**
     * Compares pageOptions, then refreshHeader, then responseData. The list comparison is ordered
     * and element by element, so ["a", "b"] and ["b", "a"] differ.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RefreshHeaderOptions)) {
            return false;
        } else {
            RefreshHeaderOptions options = (RefreshHeaderOptions) other;
            PageOptions pageOptions = options.pageOptions;
            if (!Intrinsics.areEqual(this.pageOptions, pageOptions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.refreshHeader, options.refreshHeader)) {
                return false;
            } else if (!Intrinsics.areEqual(this.responseData, options.responseData)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        // The hash is (pageOptions * 31 + refreshHeader, or 0 when null) * 31 + responseData, each
        // term being that field's hashCode.
        int hash = this.pageOptions.hashCode() * 31;
        String str = this.refreshHeader;
        return this.responseData.hashCode() + ((hash + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RefreshHeaderOptions(pageOptions=");
        sb.append(this.pageOptions);
        sb.append(", refreshHeader=");
        sb.append(this.refreshHeader);
        sb.append(", responseData=");
        sb.append(this.responseData);
        sb.append(")");
        return sb.toString();
    }

}
