/*
 * A stateless singleton Function1 that turns one entry of a site-group JSON object, from group id
 * to JsonNode, into a KurogoSiteGroup. The group gets a trimmed id, an optional trimmed title and
 * an optional Location.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.Map;

import extensions.JsonParser2;
import app.sites.KurogoSiteGroup;

public final class SiteEntryMapper extends Lambda implements Function1 {
    public static final SiteEntryMapper INSTANCE = new SiteEntryMapper(1);

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        // The key is trimmed, so " main " and "main" give the same group id.
        String obj2 = StringsKt.trim((String) entry.getKey()).toString();
        String strJ = JsonParser2.getText("title", (JsonNode) entry.getValue());
        KurogoSiteGroup.Location location2 = null;
        String string = strJ != null ? StringsKt.trim(strJ).toString() : null;
        JsonNode obj3 = ((JsonNode) entry.getValue()).get("location");
        if (obj3 != null) {
            // A Location is built only when both lat and lon exist. A location with only one of
            // them is dropped, not treated as an error.
            if (!obj3.has("lat") || !obj3.has("lon")) {
                obj3 = null;
            }
            if (obj3 != null) {
                Double dF = JsonParser2.getDouble("lat", obj3);
                // has only proves that the key exists. If getDouble still returns null,
                // checkNotNull throws and the whole mapping fails.
                Intrinsics.checkNotNull(dF);
                double dDoubleValue = dF.doubleValue();
                Double dF2 = JsonParser2.getDouble("lon", obj3);
                Intrinsics.checkNotNull(dF2);
                double dDoubleValue2 = dF2.doubleValue();
                // altitude is passed on exactly as getFloat returns it, with no null check.
                location2 = new KurogoSiteGroup.Location(dDoubleValue, dDoubleValue2, JsonParser2.getFloat("altitude", obj3));
            }
        }
        return new KurogoSiteGroup(obj2, string, location2);
    }

    public SiteEntryMapper(int i) {
        super(i);
    }
}
