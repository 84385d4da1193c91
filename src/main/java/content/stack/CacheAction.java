/*
 * Defines the three messages that the view model cache reducer accepts: get the view model for one
 * request, drop the view models for a set of requests, or drop them all. A GetAction also carries
 * a deferred value. The reducer completes it with the cached view model, so the sender can await
 * the result after it dispatches the action.
 */
package content.stack;

import app.content.ContentRequestResult;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CacheAction {
    /**
     * Asks for one request's view model; on a miss the cache builds one and stores it before
     * completing the deferred.
     */
    public static final class GetAction extends CacheAction {
        @NotNull public final ContentRequestResult contentRequest;
        /** The cache's view model for the request, completed when the cache takes this action. */
        @NotNull public final kotlinx.coroutines.CompletableDeferred<ContentViewModel> viewModel = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(null);

        public GetAction(@NotNull ContentRequestResult contentRequest) {
            super();
            Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
            this.contentRequest = contentRequest;
        }

        /**
         * Compares only the request, not the deferred, so two GetActions for equal requests are
         * equal even though each holds its own deferred.
         */
        public final boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof GetAction) {
                    GetAction that = (GetAction)other;
                    if (Intrinsics.areEqual(contentRequest, that.contentRequest)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Hashes the request alone, so it agrees with equals.
         */
        public final int hashCode() {
            return contentRequest.hashCode();
        }

        @NotNull
        public final String toString() {
            return "Get(contentRequest=" + contentRequest + ')';
        }
    }

    /**
     * Asks the cache to cancel each listed request's view model scope and remove its entry; keys
     * with no entry are skipped.
     */
    public static final class ClearAction extends CacheAction {
        @NotNull public final Collection<ContentRequestResult> contentRequests;

        public ClearAction(@NotNull Collection<? extends ContentRequestResult> contentRequests) {
            super();
            Intrinsics.checkNotNullParameter(contentRequests, "contentRequests");
            // Keeps the caller's collection reference, so later changes to that collection show up
            // in this action.
            this.contentRequests = (Collection)contentRequests;
        }

        public final boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ClearAction) {
                    ClearAction that = (ClearAction)other;
                    if (Intrinsics.areEqual(contentRequests, that.contentRequests)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public final int hashCode() {
            return contentRequests.hashCode();
        }

        @NotNull
        public final String toString() {
            return "Clear(contentRequests=" + contentRequests + ')';
        }
    }

    /**
     * Has no fields and no equals override, so the cache recognises it only by identity with
     * INSTANCE; dispatch INSTANCE, because any other object makes the cache throw
     * NoWhenBranchMatchedException.
     */
    public static final class ClearAllAction extends CacheAction {
        @NotNull public static final CacheAction.ClearAllAction INSTANCE;

        static {
            CacheAction.ClearAllAction instance = new CacheAction.ClearAllAction();
            INSTANCE = instance;
        }
    }
}
