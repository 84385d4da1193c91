/*
 * Builds a LocateSiteApiResponse from a JSON string. It takes the top-level summary text and the
 * prompt object, which JsonParser2 converts to a LinkedHashMap.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import extensions.JsonParser2;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class PromptResponseParser extends Lambda<LocateSiteApiResponse> implements Function1<String, LocateSiteApiResponse> {
    public static final PromptResponseParser INSTANCE = new PromptResponseParser(1);

    public PromptResponseParser(int arity) {
        super(arity);
    }

    @Override
    public final LocateSiteApiResponse invoke(String str) {
        String json = str;
        Intrinsics.checkNotNullParameter(json, "it");
        JsonNode jsonNodeParse = JsonParser2.parseJsonTree(json);
        JsonNode jsonNode = jsonNodeParse.get("prompt");
        Map map = jsonNode != null ? JsonParser2.toLinkedHashMap(jsonNode) : null;
        if (map == null) {
            // A missing prompt key falls back to an empty map, so the response is always built
            // with a non-null map.
            map = MapsKt.emptyMap();
        }
        return new LocateSiteApiResponse(JsonParser2.getText("summary", jsonNodeParse), map);
    }
}
