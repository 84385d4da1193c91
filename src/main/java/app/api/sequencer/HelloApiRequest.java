/*
 * A hello request that carries optional query parameters, as a map from each name to its list of
 * values. The no-argument constructor leaves params null, and equals and hashCode accept null,
 * which hashes to 0.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class HelloApiRequest extends ApiRequest {
    public final Map<String, List<String>> params;

    public HelloApiRequest(Map<String, ? extends List<String>> map) {
        // The cast only changes the declared type: the caller's map is stored as given, not
        // copied.
        this.params = (Map<String, List<String>>) (Map) map;
    }

    public HelloApiRequest() {
        this(null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelloApiRequest)) {
            return false;
        }
        return Intrinsics.areEqual(this.params, ((HelloApiRequest) obj).params);
    }

    public int hashCode() {
        Map<String, List<String>> map = this.params;
        return map == null ? 0 : map.hashCode();
    }

    public String toString() {
        return "HelloApiRequest(params=" + this.params + ")";
    }
}
