/*
 * Parses site api JSON text into a SitesApiResponse. The "sitegroups" members are mapped into
 * groups first, and each member of "sites" is then mapped with those groups available.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;
import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import app.sites.KurogoSiteGroup;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the site api json object into sites object
 */
public final class SitesResponseParser2 extends Lambda implements Function1 {
    public static final SitesResponseParser2 INSTANCE = new SitesResponseParser2(1);

    public SitesResponseParser2(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        Intrinsics.checkNotNullParameter(it, "it");

        JsonNode rootNode = JsonParser2.parseJsonTree(it);

        // Groups must be built before sites because SiteMenuMapper is constructed with this list.
        List<KurogoSiteGroup> siteGroups = JsonParser2.mapFields(rootNode.get("sitegroups"), SiteEntryMapper.INSTANCE);

        JsonNode sitesNode = rootNode.get("sites");
        Iterator<Map.Entry<String, JsonNode>> fields;
        Sequence entrySet;
        // A missing "sites" member leads to the empty sequence below, which gives an empty site
        // list instead of an error.
        if (sitesNode != null && (fields = sitesNode.fields()) != null) {
            entrySet = SequencesKt.asSequence(fields);
        } else {
            entrySet = null;
        }

        // The sequence is lazy, so toList is what drives the mapping, in one pass over the field
        // iterator.
        List sites = SequencesKt.toList(SequencesKt.map(entrySet == null ? SequencesKt.emptySequence() : entrySet, new SiteMenuMapper(siteGroups)));
        return new SitesApiResponse(sites, siteGroups);
    }
}
