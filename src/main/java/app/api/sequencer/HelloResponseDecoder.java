/*
 * Decodes a JSON string into a HelloApiResponse. It builds a Jackson tree with JsonParser2 and
 * passes it to HelloApiResponse.Parser.parse; INSTANCE is the shared function object.
 */
package app.api.sequencer;

import extensions.JsonParser2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HelloResponseDecoder extends Lambda<HelloApiResponse> implements Function1<String, HelloApiResponse> {
    public static final HelloResponseDecoder INSTANCE = new HelloResponseDecoder(1);

    public HelloResponseDecoder(int arity) {
        super(arity);
    }

    @Override
    public final HelloApiResponse invoke(String str) {
        String json = str;
        Intrinsics.checkNotNullParameter(json, "it");
        return HelloApiResponse.Parser.parse(JsonParser2.parseJsonTree(json));
    }
}
