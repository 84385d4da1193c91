/*
 * Turns the JSON text of the register api into a MessagingRegistrationApiResponse by reading six
 * fields as text and token_expires as a long from the top-level object.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;
import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Parses response of the register api
 * Expects:
 * ```json
 * {
 *     "device_id":"",
 *     "pass_key":"",
 *     "messaging_url":"",
 *     "app_id":"",
 *     "target_type":"",
 *     "token":"",
 *     "token_expires":""
 * }
 * ```
 */
public final class DeviceRegistrationParser extends Lambda implements Function1 {
    public static final DeviceRegistrationParser INSTANCE = new DeviceRegistrationParser(1);

    public DeviceRegistrationParser(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        // Rejects a null input string before any parsing starts.
        Intrinsics.checkNotNullParameter(it, "it");
        JsonNode response = JsonParser2.parseJsonTree(it);
        // The constructor arguments must keep this order: device id, pass key, messaging url, app
        // id, target type, token, then expiry.
        return new MessagingRegistrationApiResponse(JsonParser2.getText("device_id", response), JsonParser2.getText("pass_key", response), JsonParser2.getText("messaging_url", response), JsonParser2.getText("app_id", response), JsonParser2.getText("target_type", response), JsonParser2.getText("token", response), JsonParser2.getLong("token_expires", response));
    }
}
