/*
 * Serializes a messaging registration response into a JSON string for storage, using the same
 * seven keys that DeviceRegistrationParser reads, so a stored string can be parsed back into a
 * response with the same field values. A null input yields null, not the text "null".
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeviceRegistrationJsonWriter extends Lambda implements Function1 {
    public static final DeviceRegistrationJsonWriter INSTANCE = new DeviceRegistrationJsonWriter(1);

    public DeviceRegistrationJsonWriter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        // The try block is needed because writeValueAsString declares a checked Jackson exception;
        // any throwable is rethrown unchanged through sneakyThrow.
        try {
            MessagingRegistrationApiResponse input = (MessagingRegistrationApiResponse) o;
            String json;
            if (input != null) {
                ObjectMapper mapper = new ObjectMapper();
                ObjectNode node = mapper.createObjectNode();
                node.put("device_id", input.deviceId);
                node.put("pass_key", input.passKey);
                node.put("messaging_url", input.messagingUrl);
                node.put("app_id", input.appId);
                node.put("target_type", input.targetType);
                node.put("token", input.token);
                node.put("token_expires", input.tokenExpires);
                json = mapper.writeValueAsString(node);
            } else {
                json = null;
            }
            return json;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement only satisfies the compiler's
            // need for the method to end in a return or throw.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
