/*
 * A stateless mapper used as a Kotlin function value; the single INSTANCE serves every caller.
 */
package actions;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Turns one field of a push message's "actions" object into (action name, action): a text value
 * as its text, any other value as its JSON.
 */
public final class ActionMapper implements Function1<Map.Entry<String, JsonNode>, Pair<String, String>> {
    public static final ActionMapper INSTANCE = new ActionMapper();

    @Override
    public final Pair<String, String> invoke(Map.Entry<String, JsonNode> field) {
        JsonNode value = field.getValue();
        // Null or JSON null gives a null action; asText avoids the quotes toString would add,
        // while objects and numbers keep their JSON form.
        String action = value == null || value.isNull() ? null : value.isTextual() ? value.asText() : value.toString();
        return new Pair<>(field.getKey(), action);
    }
}
