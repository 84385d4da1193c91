/*
 * Bundles two callbacks: one receives an UpdatedContentMessageRequest for a base URL, the other
 * receives the page refresh options used to update content.
 */
package app.pagerefresh;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshHeaderCallbacks {

    public final Function1<UpdatedContentMessageRequest, Unit> showUpdatedContentMessage;
    public final Function1<PageRefreshOptions, Unit> updateContent;

    /**
     * The first argument becomes showUpdatedContentMessage and the second updateContent, whatever
     * the parameter names say. Neither is checked, yet hashCode dereferences both.
     */
    public RefreshHeaderCallbacks(Function1 threadUpdateHandler, Function1 profileUpdateHandler) {
        this.showUpdatedContentMessage = threadUpdateHandler;
        this.updateContent = profileUpdateHandler;
    }

    /**
     * Callbacks are compared with their own equals, which for function objects without an override
     * means identity, so two separately created but identical callbacks differ.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RefreshHeaderCallbacks)) {
            return false;
        } else {
            RefreshHeaderCallbacks callbacks = (RefreshHeaderCallbacks) other;
            Function1<UpdatedContentMessageRequest, Unit> callback = callbacks.showUpdatedContentMessage;
            if (!Intrinsics.areEqual(this.showUpdatedContentMessage, callback)) {
                return false;
            } else if (!Intrinsics.areEqual(this.updateContent, callbacks.updateContent)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        // The hash is showUpdatedContentMessage.hashCode() * 31 + updateContent.hashCode().
        return this.updateContent.hashCode() + (this.showUpdatedContentMessage.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RefreshHeaderCallbacks(showUpdatedContentMessage=");
        sb.append(this.showUpdatedContentMessage);
        sb.append(", updateContent=");
        sb.append(this.updateContent);
        sb.append(")");
        return sb.toString();
    }

}
