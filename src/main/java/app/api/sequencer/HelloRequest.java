/*
 * Pairs a hello request URI with the CompletableDeferred through which its string result is
 * delivered. Instances are compared, hashed and printed by both values.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

public final class HelloRequest {
    /**
     * Equality includes this deferred, so two requests for the same uri are equal only when their
     * deferreds also compare equal.
     */
    public final CompletableDeferred<String> completableDeferred;
    public final String uri;

    public HelloRequest(String uri, CompletableDeferred<String> completableDeferred) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        this.completableDeferred = completableDeferred;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelloRequest)) {
            return false;
        }
        HelloRequest helloRequest = (HelloRequest) obj;
        if (!Intrinsics.areEqual(this.uri, helloRequest.uri) || !Intrinsics.areEqual(this.completableDeferred, helloRequest.completableDeferred)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The uri hash times 31, plus the deferred's hash.
        return this.completableDeferred.hashCode() + (this.uri.hashCode() * 31);
    }

    public final String toString() {
        return "HelloRequest(uri=" + this.uri + ", completableDeferred=" + this.completableDeferred + ")";
    }
}
