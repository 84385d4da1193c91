/*
 * Keeps the app's own record of cookie items in memory and mirrors it into shared preferences
 * under the key "cookie_item_repository_data". The constructor reads that key once and rebuilds
 * the set from it. After that, add and persist write the whole set back as a JSON array in which
 * each element is one item's JSON object serialized to a string, the same shape CookieItemParser
 * reads one element of.
 */
package app.cookies;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import extensions.JsonParser2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import logging.Log2;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class CookieItemRepository {
    /**
     * Invoked again on every persist, so the preferences object is looked up at write time instead
     * of being captured once here.
     */
    public final Function0<SharedPreferences> preferencesProvider;
    public final CookieItemData data;

    public CookieItemRepository(
        GlobalPreferencesProvider getSharedPreferences) {

        Intrinsics.checkNotNullParameter(getSharedPreferences, "getSharedPreferences");
        preferencesProvider = getSharedPreferences;
        // Stays null when parsing fails, which sends control to the empty fallback at the end. A
        // missing key takes the same path, so a first run starts with no items.
        CookieItemData data = null;
        String jsonCookies = getSharedPreferences.invoke()
            .getString("cookie_item_repository_data", null);

        if (jsonCookies != null) {
            try {
                ArrayList cookies = JsonParser2.parseList(jsonCookies, CookieItemParser.INSTANCE);
                // LinkedHashSet keeps the stored order, and items that compare equal are kept only
                // once.
                data = new CookieItemData(new LinkedHashSet(cookies));
            } catch (Throwable e) {
                Log2.error(e, "Error creating CookieItemData from JSON: ".concat(jsonCookies));
            }

            if (data != null) {
                this.data = data;
                return;
            }
        }

        this.data = new CookieItemData();
    }

    /**
     * Holds the repository lock and then the collection lock, then rewrites the whole stored
     * array, so every add costs a full serialization of all items.
     */
    public final synchronized void add(CookieItem cookie) {
        CookieItemData data = this.data;
        synchronized (data.cookies) {
            data.cookies.add(cookie);
        }
        persist();
    }

    /** Writes all cookie items to the preferences as a JSON array of JSON strings. */
    public final void persist() {
        try {
            SharedPreferences preferences = preferencesProvider.invoke();
            SharedPreferences.Editor editor = preferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            CookieItemData data = this.data;
            ObjectMapper mapper = new ObjectMapper();
            Iterable<CookieItem> cookies = (Iterable<CookieItem>) data.cookies;
            // Presized to the collection's size, or to 10 if the iterable is not a Collection.
            ArrayList<String> serializedCookies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cookies, 10));

            for (CookieItem cookie : cookies) {
                ObjectMapper itemMapper = new ObjectMapper();
                ObjectNode node = itemMapper.createObjectNode();
                node.put("domainAndPath", cookie.domainAndPath);
                node.put("name", cookie.name);
                node.put("setCookieHeader", cookie.setCookieHeader);
                String cookieJson = itemMapper.writeValueAsString(node);
                Intrinsics.checkNotNullExpressionValue(cookieJson, "writeValueAsString(...)");
                serializedCookies.add(cookieJson);
            }

            String cookiesJson = mapper.writeValueAsString(serializedCookies);
            Intrinsics.checkNotNullExpressionValue(cookiesJson, "writeValueAsString(...)");
            editor.putString("cookie_item_repository_data", cookiesJson);
            // apply only queues the disk write; the in-memory set and the preferences object
            // already hold the new value.
            editor.apply();
        } catch (Throwable e) {
            // Rethrows checked exceptions from Jackson, such as those from writeValueAsString,
            // unwrapped, so callers see the original exception type.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
