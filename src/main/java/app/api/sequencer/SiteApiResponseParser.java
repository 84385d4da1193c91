/*
 * Parses JSON text into a tree and hands the root node to MenusApiResponse.MenusResponseParser,
 * which builds the menus response; a null input string is rejected first.
 */
package app.api.sequencer;

import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Transforms json string into menu response from the site api
 */
public final class SiteApiResponseParser extends Lambda implements Function1 {
    public static final SiteApiResponseParser INSTANCE = new SiteApiResponseParser(1);

    public SiteApiResponseParser(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return MenusApiResponse.MenusResponseParser.parse(JsonParser2.parseJsonTree(it));
    }
}
