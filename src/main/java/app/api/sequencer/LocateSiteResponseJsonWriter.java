/*
 * Serializes a LocateSiteApiResponse into a JSON string with a "prompt" member built from the
 * prompt map and a "summary" string; null input returns null.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Lambda;

/**
 * Serializes LocateSiteApiResponse into JSON string
 */
public final class LocateSiteResponseJsonWriter extends Lambda implements Function1 {
    public static final LocateSiteResponseJsonWriter INSTANCE = new LocateSiteResponseJsonWriter(1);

    public LocateSiteResponseJsonWriter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        // Catches any throwable, including the checked exception declared by writeValueAsString,
        // and rethrows it unchanged through sneakyThrow.
        try {
            LocateSiteApiResponse input = (LocateSiteApiResponse) o;
            String json;
            if (input != null) {
                ObjectMapper mapper = new ObjectMapper();
                ObjectNode node = mapper.createObjectNode();

                // The map is converted by JsonParser2 and attached with set as a child node under
                // "prompt", not written as a plain string value.
                node.set("prompt", JsonParser2.toObjectNode(input.promptData));

                node.put("summary", input.summary);
                json = mapper.writeValueAsString(node);
            } else {
                json = null;
            }
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
