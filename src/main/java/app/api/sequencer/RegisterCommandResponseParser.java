/*
 * Parses the register command's JSON text into a MessagingRegistrationApiResponse. It first checks
 * that "command" is "register", then reads the seven registration fields from the nested
 * "response" object, with token_expires read as a long.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;
import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Parses response of the register command
 * Expects:
 * ```json
 * {
 *   "command":"register",
 *   "response":{
 *       "device_id":"",
 *       "pass_key":"",
 *       "messaging_url":"",
 *       "app_id":"",
 *       "target_type":"",
 *       "token":"",
 *       "token_expires":""
 *   }
 * }
 * ```
 */
public final class RegisterCommandResponseParser extends Lambda implements Function1 {
    public static final RegisterCommandResponseParser INSTANCE = new RegisterCommandResponseParser(1);

    public RegisterCommandResponseParser(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        Intrinsics.checkNotNullParameter(it, "it");
        JsonNode rootNode = JsonParser2.parseJsonTree(it);
        // reads the default code so that ApiException is initialized before validation
        int defaultCode = ApiException.DEFAULT_CODE;
        // When the command differs, this throws ApiException without declaring it, through
        // sneakyThrow; for example, a "command" of "unregister" fails with a message ending
        // "expected to be [register]".
        ApiException.CommandValidator.checkCommand(rootNode, "register");
        JsonNode root = rootNode.get("response");
        // Fails when the root has no "response" member, before any registration field is read.
        Intrinsics.checkNotNullExpressionValue(root, "get(...)");
        return new MessagingRegistrationApiResponse(JsonParser2.getText("device_id", root), JsonParser2.getText("pass_key", root), JsonParser2.getText("messaging_url", root), JsonParser2.getText("app_id", root), JsonParser2.getText("target_type", root), JsonParser2.getText("token", root), JsonParser2.getLong("token_expires", root));
    }
}
