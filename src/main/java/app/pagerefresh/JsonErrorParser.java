/*
 * Turns a Jackson JSON node into ErrorDetails built from its code, title and message. A missing
 * field or one holding JSON null becomes 0 for the code and an empty string for text.
 */
package app.pagerefresh;

import com.fasterxml.jackson.databind.JsonNode;

import app.errors.KurogoError;
import app.errors.ErrorDetails;

public final class JsonErrorParser {
    public volatile KurogoError appSwitch;
    public volatile String title = "";
    public volatile String message = "";
    public volatile String data = "";
    public volatile String code = "";
    public volatile String lastUrl = "";
    public volatile String lastMessage = "";

    public static ErrorDetails parseResult(JsonNode result) {
        JsonNode codeNode = result.get("code");
        // asInt(0) also yields 0 for text that is not a number, so "42" gives 42 and "abc" gives
        // 0.
        int code = (codeNode == null || codeNode.isNull()) ? 0 : codeNode.asInt(0);

        JsonNode titleNode = result.get("title");
        String title = (titleNode == null || titleNode.isNull()) ? "" : titleNode.asText();

        JsonNode messageNode = result.get("message");
        String message = (messageNode == null || messageNode.isNull()) ? "" : messageNode.asText();

        JsonNode dataNode = result.get("data");
        String data = (dataNode == null || dataNode.isNull()) ? "" : dataNode.asText();

        return new ErrorDetails(code, title, message);
    }
}
