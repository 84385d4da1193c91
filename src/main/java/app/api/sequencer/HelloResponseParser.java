/*
 * A stateless singleton Function1 that parses the raw hello reply. It builds a JSON tree from the
 * string, has ApiException.CommandValidator check it against the command "hello", then passes the
 * "response" object to HelloApiResponse.Parser.parse.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import extensions.JsonParser2;

public final class HelloResponseParser extends Lambda implements Function1 {
    public static final HelloResponseParser INSTANCE = new HelloResponseParser(1);

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        JsonNode resultJsonNode = JsonParser2.parseJsonTree(str);
        int stable = ApiException.DEFAULT_CODE;
        ApiException.CommandValidator.checkCommand(resultJsonNode, "hello");
        JsonNode obj2 = resultJsonNode.get("response");
        // get returns null when "response" is missing, and checkNotNullExpressionValue then throws
        // rather than pass null to the parser.
        Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
        return HelloApiResponse.Parser.parse(obj2);
    }

    public HelloResponseParser(int i) {
        super(i);
    }
}
