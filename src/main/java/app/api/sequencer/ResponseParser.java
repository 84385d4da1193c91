/*
 * Converts a JSON string into a GeneralApiResponse and tries the error reading first. The tree is
 * parsed as a normal reply only when parseError returns null.
 */
package app.api.sequencer;

import app.errors.ErrorFactory;
import extensions.JsonParser2;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResponseParser extends Lambda<GeneralApiResponse> implements Function1<String, GeneralApiResponse> {
    public static final ResponseParser INSTANCE = new ResponseParser(1);

    public ResponseParser(int arity) {
        super(arity);
    }

    @Override
    public final GeneralApiResponse invoke(String str) {
        GeneralApiResponse orError;
        String json = str;
        Intrinsics.checkNotNullParameter(json, "it");
        try {
            JsonNode jsonNodeParse = JsonParser2.parseJsonTree(json);
            orError = GeneralApiResponse.Parser.parseError(jsonNodeParse);
            if (orError == null) {
                orError = GeneralApiResponse.Parser.parseApiResponse(jsonNodeParse);
            }
        } catch (Exception exception) {
            // Any Exception from building the tree or from either parse step becomes a
            // GeneralApiResponse.Error made by ErrorFactory, so invoke returns a value instead of
            // throwing. Throwables that are not Exceptions still propagate.
            orError = new GeneralApiResponse.Error(ErrorFactory.fromException(exception));
        }
        return orError;
    }
}
