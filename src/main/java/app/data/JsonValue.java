/*
 * Wraps a Jackson JsonNode so a raw site value can be held, compared and printed as one type;
 * equals and hashCode come from the node's, so two wrappers of equal trees are equal and hash
 * alike.
 */
package app.data;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.internal.Intrinsics;

/**
 * A raw JSON value kept as the site sent it (the values of siteconfig's navigationGroupLinks).
 */
public final class JsonValue {
    public final JsonNode node;

    private JsonValue(JsonNode node) {
        this.node = node;
    }

    public static JsonValue of(JsonNode node) {
        // Throws on a null node, as Kotlin's parameter checks do, so node is never null.
        Intrinsics.checkNotNullParameter(node, "node");
        return new JsonValue(node);
    }

    /** The value's text: a string as is, a number or boolean in its text form, else "". */
    public String asText() {
        return node.asText();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof JsonValue && node.equals(((JsonValue) other).node));
    }

    @Override
    public int hashCode() {
        return node.hashCode();
    }

    @Override
    public String toString() {
        return "JsonValue(" + node + ")";
    }
}
