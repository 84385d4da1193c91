/*
 * Parses one JSON object string into a CookieItem by reading the text fields domainAndPath, name
 * and setCookieHeader. Any parse error or missing field is logged together with the whole input,
 * and the result is null rather than an exception. The shared INSTANCE is the element parser that
 * CookieItemRepository hands to list parsing when it loads stored cookies.
 */
package app.cookies;

import com.fasterxml.jackson.databind.JsonNode;

import extensions.JsonParser2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import logging.Log2;

public final class CookieItemParser extends Lambda<CookieItem> implements Function1<String, CookieItem> {
    public static final CookieItemParser INSTANCE = new CookieItemParser(1);

    public CookieItemParser(int arity) { super(arity); }

    @Override
    public CookieItem invoke(String json) {
        CookieItem cookieItem;

        Intrinsics.checkNotNullParameter(json, "it");
        try {
            JsonNode node = JsonParser2.parseJsonTree(json);
            String domainAndPath = JsonParser2.getText("domainAndPath", node);
            String name = JsonParser2.getText("name", node);
            String setCookieHeader = JsonParser2.getText("setCookieHeader", node);
            // All three fields are required. If any one is null, the exception thrown below lands
            // in the catch, so the caller gets null and never a partial item.
            if (domainAndPath != null && name != null && setCookieHeader != null) {
                cookieItem = new CookieItem(domainAndPath, name, setCookieHeader);
            } else {
                throw new Exception("Null value when trying to create CookieItem");
            }
        } catch (Throwable e) {
            Log2.error(e, "Error creating CookieItem from JSON: ".concat(json));
            cookieItem = null;
        }

        return cookieItem;
    }
}
