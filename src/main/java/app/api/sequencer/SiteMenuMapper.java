/*
 * A Function1, bound to a list of site groups, that turns one entry of a sites JSON object, from
 * site id to JsonNode, into a KurogoSite. The site gets its title and its root and home URLs, and
 * is linked to the group named by the entry's "sitegroup" field.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;

import extensions.JsonParser2;
import app.sites.KurogoSite;
import app.sites.KurogoSiteGroup;

public final class SiteMenuMapper extends Lambda implements Function1 {
    public final List<KurogoSiteGroup> siteGroups;

    public SiteMenuMapper(List<KurogoSiteGroup> siteGroups) {
        super(1);
        this.siteGroups = siteGroups;
    }

    @Override
    public final Object invoke(Object obj) {
        Object next;
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNull(entry);
        String str = (String) entry.getKey();
        Object value = entry.getValue();
        Intrinsics.checkNotNull(value);
        JsonNode jsonNode = (JsonNode) value;
        String strJ = JsonParser2.getText("sitegroup", jsonNode);
        next = null;
        // The sitegroup value is trimmed before matching, just as SiteEntryMapper trims group ids.
        // A missing value stays null and can match only a group whose id is null.
        String strO1 = strJ != null ? StringsKt.trim(strJ).toString() : null;
        // The first site group whose id matches the entry's "sitegroup" value, or null.
        for (KurogoSiteGroup siteGroup : this.siteGroups) {
            if (Intrinsics.areEqual(siteGroup.groupId, strO1)) {
                next = siteGroup;
                break;
            }
        }
        // When no group matches, group stays null and the site is still built.
        KurogoSiteGroup group = (KurogoSiteGroup) next;
        Intrinsics.checkNotNull(str);
        // The title and URLs are read as they are, without the trimming applied to the group
        // reference.
        return new KurogoSite(str, JsonParser2.getText("title", jsonNode), group, JsonParser2.getText("rootURL", jsonNode), JsonParser2.getText("homeURL", jsonNode));
    }
}
