/*
 * A LoadResult that carries loaded JSON text and is compared, hashed and printed by that string
 * alone. The type parameter plays no part, so two LoadedJson values with the same text are equal
 * whatever their T.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class LoadedJson<T> extends LoadResult<T> {
    public final String json;

    public LoadedJson(String json) {
        this.json = json;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadedJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.json, ((LoadedJson) obj).json)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.json.hashCode();
    }

    public final String toString() {
        return new StringBuilder("LoadedJson(json=").append(this.json).append(")").toString();
    }
}
