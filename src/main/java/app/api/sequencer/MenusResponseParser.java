/*
 * Parses a menus API reply in three steps. It builds a Jackson tree, has
 * ApiException.CommandValidator.checkCommand check the tree against the menus command, and then
 * parses the response object with MenusApiResponse.MenusResponseParser.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import extensions.JsonParser2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MenusResponseParser extends Lambda<MenusApiResponse> implements Function1<String, MenusApiResponse> {
    public static final MenusResponseParser INSTANCE = new MenusResponseParser(1);

    public MenusResponseParser(int arity) {
        super(arity);
    }

    @Override
    public final MenusApiResponse invoke(String str) {
        String json = str;
        Intrinsics.checkNotNullParameter(json, "it");
        JsonNode jsonNodeParse = JsonParser2.parseJsonTree(json);
        int stable = ApiException.DEFAULT_CODE;
        ApiException.CommandValidator.checkCommand(jsonNodeParse, "menus");
        JsonNode jsonNode = jsonNodeParse.get("response");
        if (jsonNode != null) {
            return MenusApiResponse.MenusResponseParser.parse(jsonNode);
        }
        // A reply that passes the command check but has no response key gives a MenusApiResponse
        // with both arguments null, not an error.
        return new MenusApiResponse(null, null);
    }
}
