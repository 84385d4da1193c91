package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.Map;

import app.data.JsonValue;

/**
 * A stateless singleton Function1 that turns a map entry whose value is a Jackson JsonNode into a
 * Pair of the same key and JsonValue.of(node). A null entry fails checkNotNullParameter, and a
 * value that is not a JsonNode fails the cast.
 */
public final class EntryToPairMapper extends Lambda implements Function1 {
    public static final EntryToPairMapper INSTANCE = new EntryToPairMapper(1);

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        return new Pair(entry.getKey(), JsonValue.of((JsonNode) entry.getValue()));
    }

    public EntryToPairMapper(int i) {
        super(i);
    }
}
