/*
 * Turns one field of a JSON object into a Capability by pairing the field name with its boolean
 * value. The shared INSTANCE is the mapper that HelloApiResponse.Parser applies to each field of
 * the capabilities object.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class CapabilityParser extends Lambda<Capability> implements Function1<Map.Entry<? extends String, ? extends JsonNode>, Capability> {
    public static final CapabilityParser INSTANCE = new CapabilityParser(1);

    public CapabilityParser(int arity) {
        super(arity);
    }

    @Override
    public final Capability invoke(Map.Entry<? extends String, ? extends JsonNode> entry) {
        Map.Entry<? extends String, ? extends JsonNode> capabilityEntry = entry;
        Intrinsics.checkNotNullParameter(capabilityEntry, "it");
        String key = capabilityEntry.getKey();
        // Jackson's booleanValue() gives false for any node that is not a JSON boolean, so a
        // capability sent as a string or a number counts as disabled.
        return new Capability(key, capabilityEntry.getValue().booleanValue());
    }
}
