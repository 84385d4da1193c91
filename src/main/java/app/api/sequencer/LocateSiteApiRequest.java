/*
 * Request value holding locate-site query parameters, each key mapped to a list of values;
 * equality and hashing follow the map, and the no-argument constructor stores a null map.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class LocateSiteApiRequest extends ApiRequest {
    public final Map<String, List<String>> params;

    public LocateSiteApiRequest(Map<String, ? extends List<String>> params) {
        // The cast through raw Map lets a map whose values are any List subtype be stored under
        // the exact List<String> type.
        this.params = (Map<String, List<String>>) (Map) params;
    }

    @Override
    public final String toString() {
        return "LocateSiteApiRequest(params=" + this.params + ")";
    }

    @Override
    public final int hashCode() {
        Map<String, List<String>> params = this.params;
        // A null map hashes to 0, and areEqual treats two nulls as equal, so two no-argument
        // requests compare equal.
        return params != null ? params.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocateSiteApiRequest) {
                LocateSiteApiRequest other = (LocateSiteApiRequest) o;
                if (Intrinsics.areEqual(this.params, other.params)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public LocateSiteApiRequest() {
        this(null);
    }
}
