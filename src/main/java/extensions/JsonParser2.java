/*
 * Jackson helpers for building, parsing and reading JSON trees. Parsing methods rethrow Jackson's
 * checked exceptions unwrapped. The typed getters share getValueNodeOrNull, so a missing field, a
 * JSON null and an object or array all give null rather than a default value.
 */
package extensions;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

public final class JsonParser2 {
    /**
     * Creates an empty object node, lets block fill it in place, and returns that same node.
     */
    public static final ObjectNode buildObjectNode(Function1<? super ObjectNode, Unit> block) {
        ObjectNode json = new ObjectMapper().createObjectNode();
        block.invoke(json);
        Intrinsics.checkNotNullExpressionValue(json, "also(...)");
        return json;
    }

    public static final JsonNode parseJsonTree(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "<this>");
            JsonNode tree = new ObjectMapper().readTree(str);
            Intrinsics.checkNotNullExpressionValue(tree, "readTree(...)");
            return tree;
        } catch (Throwable thrown) {
            // The caught checked exception, such as an IOException from readTree, propagates as it
            // is, without a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The resource nodes of a JSON:API document: its top-level data array. A document without one
     * gives no nodes.
     */
    public static final Iterable<JsonNode> parseNodes(String str) {
        JsonNode data = parseJsonTree(str).path("data");
        Intrinsics.checkNotNullExpressionValue(data, "path(...)");
        // If "data" is an object instead of an array, iterating it yields the object's field
        // values.
        return data;
    }

    /**
     * Reads a JSON array of strings, maps each item, and drops items the mapper turns into null.
     * For example, ["a","b"], with a mapper that rejects "b", gives one element.
     */
    public static final ArrayList parseList(String str, Function1 itemFromJson) throws IOException {
        Intrinsics.checkNotNullParameter(itemFromJson, "itemFromJson");
        Object value = new ObjectMapper().readValue(str, new StringListTypeReference());
        Intrinsics.checkNotNullExpressionValue(value, "readValue(...)");
        Iterable iterable = (Iterable) value;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object item = itemFromJson.invoke(it.next());
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    public static final ObjectNode toObjectNode(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        ObjectNode objectNode = new ObjectMapper().createObjectNode();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null map value becomes a JSON null field.
            objectNode.put(entry.getKey(), entry.getValue());
        }
        Intrinsics.checkNotNullExpressionValue(objectNode, "also(...)");
        return objectNode;
    }

    public static final Boolean getBoolean(String str, JsonNode jsonNode) {
        JsonNode valueNodeOrNull = getValueNodeOrNull(str, jsonNode);
        if (valueNodeOrNull != null) {
            // asBoolean also turns the text "true" into true. Other non-boolean scalars mostly
            // give false.
            return Boolean.valueOf(valueNodeOrNull.asBoolean());
        }
        return null;
    }

    public static final Double getDouble(String str, JsonNode jsonNode) {
        JsonNode valueNodeOrNull = getValueNodeOrNull(str, jsonNode);
        if (valueNodeOrNull != null) {
            // Numeric text is parsed. Text that is not a number gives 0.0.
            return Double.valueOf(valueNodeOrNull.asDouble());
        }
        return null;
    }

    public static final Float getFloat(String str, JsonNode jsonNode) {
        Double d = getDouble(str, jsonNode);
        if (d != null) {
            // Doubles outside float range become infinity.
            return Float.valueOf((float) d.doubleValue());
        }
        return null;
    }

    public static final Long getLong(String str, JsonNode jsonNode) {
        JsonNode valueNodeOrNull = getValueNodeOrNull(str, jsonNode);
        if (valueNodeOrNull != null) {
            // Fractional numbers are cut toward zero, so 3.9 gives 3.
            return Long.valueOf(valueNodeOrNull.asLong());
        }
        return null;
    }

    public static final JsonNode getObjectOrNull(String str, JsonNode jsonNode) {
        JsonNode it = jsonNode.get(str);
        // Arrays are rejected as well, so only a real JSON object is returned.
        if (it == null || it.isNull() || !it.isObject()) {
            return null;
        }
        return it;
    }

    public static final String getText(String str, JsonNode jsonNode) {
        Intrinsics.checkNotNullParameter(jsonNode, "<this>");
        JsonNode valueNodeOrNull = getValueNodeOrNull(str, jsonNode);
        if (valueNodeOrNull == null) {
            return null;
        }
        String text = valueNodeOrNull.asText();
        if (text == null) {
            return null;
        }
        // Surrounding whitespace is removed, so "  hi " gives "hi". Numbers come back as their
        // text.
        return kotlin.text.StringsKt.trim((CharSequence) text).toString();
    }

    public static final JsonNode getValueNodeOrNull(String str, JsonNode jsonNode) {
        JsonNode it = jsonNode.get(str);
        if (it == null || it.isNull() || !it.isValueNode()) {
            return null;
        }
        return it;
    }

    public static final boolean isNonEmptyObject(JsonNode jsonNode) {
        // {} gives false, and so do arrays, however many elements they have.
        return jsonNode.isObject() && jsonNode.size() > 0;
    }

    public static final <T> List<T> mapFields(JsonNode jsonNode, final Function1<? super Map.Entry<String, ? extends JsonNode>, ? extends T> transform) {
        Intrinsics.checkNotNullParameter(transform, "transform");
        Iterator<Map.Entry<String, JsonNode>> fields = jsonNode.fields();
        Intrinsics.checkNotNullExpressionValue(fields, "fields(...)");

        final class FieldMapper extends Lambda implements Function1 {
            public FieldMapper() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNull(entry);
                return ((Function1) transform).invoke(entry);
            }
        }

        // Maps the fields in document order and collects every result into a list straight away.
        return kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map(kotlin.sequences.SequencesKt.asSequence(fields), new FieldMapper()));
    }

    public static final LinkedHashMap toLinkedHashMap(JsonNode jsonNode) {
        Iterator<Map.Entry<String, JsonNode>> fields = jsonNode.fields();
        Intrinsics.checkNotNullExpressionValue(fields, "fields(...)");
        Sequence sequence = kotlin.sequences.SequencesKt.asSequence(fields);
        LinkedHashMap destination = new LinkedHashMap();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            JsonNode value = (JsonNode) entry.getValue();
            // Nested objects and arrays turn into empty text. Key order follows the document.
            destination.put(entry.getKey(), value != null ? value.asText() : null);
        }
        return destination;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
