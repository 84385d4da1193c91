/*
 * Pairs the common response header, a GeneralApiResponse that is either Success or Error, with the
 * endpoint's own payload of type T, and gives the pair value semantics. Two instances are equal
 * when both parts are equal under Intrinsics.areEqual, which counts two nulls as equal.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponse<T> {
    public final GeneralApiResponse generalApiResponse;

    public final T endpointDataResponse;

    public ApiResponse(GeneralApiResponse generalApiResponse, T endpointDataResponse) {
        this.generalApiResponse = generalApiResponse;
        this.endpointDataResponse = endpointDataResponse;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiResponse)) {
            return false;
        }
        ApiResponse apiResponse = (ApiResponse) other;
        if (!Intrinsics.areEqual(this.generalApiResponse, apiResponse.generalApiResponse)) {
            return false;
        }
        return Intrinsics.areEqual(this.endpointDataResponse, apiResponse.endpointDataResponse);
    }

    public int hashCode() {
        // The hash is 31 times the header's hash plus the payload's hash. A null payload adds 0,
        // but a null header throws here even though equals accepts it.
        int iHashCode = this.generalApiResponse.hashCode() * 31;
        T t = this.endpointDataResponse;
        return iHashCode + (t == null ? 0 : t.hashCode());
    }

    public String toString() {
        return "ApiResponse(generalApiResponse=" + this.generalApiResponse + ", endpointDataResponse=" + this.endpointDataResponse + ")";
    }
}
