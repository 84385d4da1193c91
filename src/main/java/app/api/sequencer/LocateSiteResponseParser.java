/*
 * A stateless singleton Function1 that parses the raw locatesite reply. After the command check
 * for "locatesite", it reads the "summary" text and the "prompt" object from "response" into a
 * LocateSiteApiResponse.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.Map;

import extensions.JsonParser2;

public final class LocateSiteResponseParser extends Lambda implements Function1 {
    public static final LocateSiteResponseParser INSTANCE = new LocateSiteResponseParser(1);

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        JsonNode resultJsonNode = JsonParser2.parseJsonTree(str);
        int stable = ApiException.DEFAULT_CODE;
        ApiException.CommandValidator.checkCommand(resultJsonNode, "locatesite");
        JsonNode obj2 = resultJsonNode.get("response");
        Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
        JsonNode obj3 = obj2.get("prompt");
        // A missing prompt, or a null result from the conversion, becomes an empty map, so the
        // response always holds a map. For example, a response holding only a summary gives
        // (summary, {}).
        Map n = obj3 != null ? JsonParser2.toLinkedHashMap(obj3) : null;
        if (n == null) {
            n = MapsKt.emptyMap();
        }
        return new LocateSiteApiResponse(JsonParser2.getText("summary", obj2), n);
    }

    public LocateSiteResponseParser(int i) {
        super(i);
    }
}
