/*
 * A value object holding a list of content pipelines, the index of the active one and a login
 * state hash that may be null. Equality and the hash code cover all three fields. Two states built
 * from equal lists therefore differ if only the active index or the hash changes.
 */
package app.content;

import java.util.List;

import app.pipeline.ContentPipeline;
import kotlin.jvm.internal.Intrinsics;

public final class PipelineState {
    /**
     * Stored as given, with no range check against the pipelines list, which may be empty.
     */
    public final int activePipelineIndex;
    public final String loginStateHash;
    public final List<ContentPipeline> pipelines;

    public PipelineState(List<ContentPipeline> pipelines, int activePipelineIndex, String loginStateHash) {
        Intrinsics.checkNotNullParameter(pipelines, "pipelines");
        this.pipelines = pipelines;
        this.activePipelineIndex = activePipelineIndex;
        this.loginStateHash = loginStateHash;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PipelineState)) {
            return false;
        }
        PipelineState that = (PipelineState) other;
        if (!Intrinsics.areEqual(pipelines, that.pipelines)) {
            return false;
        }
        if (activePipelineIndex != that.activePipelineIndex) {
            return false;
        }
        return Intrinsics.areEqual(loginStateHash, that.loginStateHash);
    }

    public final int hashCode() {
        // Example: with list hash h, index 2 and a null login hash, the result is (h*31 + 2)*31 +
        // 0.
        int result = (pipelines.hashCode() * 31 + Integer.hashCode(activePipelineIndex)) * 31;
        return result + (loginStateHash == null ? 0 : loginStateHash.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PipelineState(pipelines=");
        sb.append(pipelines);
        sb.append(", activePipelineIndex=");
        sb.append(activePipelineIndex);
        sb.append(", loginStateHash=");
        sb.append(loginStateHash);
        sb.append(")");
        return sb.toString();
    }
}
