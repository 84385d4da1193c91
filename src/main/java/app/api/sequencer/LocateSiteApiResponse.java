/*
 * Value holding a locate-site result: summary text plus a map of prompt data, which
 * LocateSiteResponseJsonWriter turns into JSON. Equality compares both fields.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Response of the locate site api
 */
public final class LocateSiteApiResponse {
    public final Map<String, String> promptData;
    public final String summary;

    public LocateSiteApiResponse(String summary, Map<String, String> promptData) {
        this.promptData = promptData;
        this.summary = summary;
    }

    @Override
    public final String toString() {
        return "LocateSiteApiResponse(promptData=" + this.promptData + ", summary=" + this.summary + ")";
    }

    @Override
    public final int hashCode() {
        // Only summary is null-checked, so hashing expects promptData to be non-null; for example,
        // an empty map with a null summary gives 0 * 31 + 0 = 0.
        int result = this.promptData.hashCode() * 31;
        String summary = this.summary;
        return result + (summary == null ? 0 : summary.hashCode());
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocateSiteApiResponse) {
                LocateSiteApiResponse other = (LocateSiteApiResponse) o;
                if (Intrinsics.areEqual(this.promptData, other.promptData) && Intrinsics.areEqual(this.summary, other.summary)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
