/*
 * The finished ResponseState, carrying the endpoint payload. Equality and hashing depend on that
 * payload alone, and a null payload hashes to 0.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class Done<T> extends ResponseState<T> {
    public final T endpointDataResponse;

    public Done(HelloApiResponse endpointDataResponse) {
        this.endpointDataResponse = (T) endpointDataResponse;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Done)) {
            return false;
        }
        // Because generics are erased at runtime, two Done instances compare equal whatever their
        // type arguments were.
        return Intrinsics.areEqual(this.endpointDataResponse, ((Done) other).endpointDataResponse);
    }

    public int hashCode() {
        T t = this.endpointDataResponse;
        if (t == null) {
            return 0;
        }
        return t.hashCode();
    }

    public String toString() {
        return "Done(endpointDataResponse=" + this.endpointDataResponse + ")";
    }
}
