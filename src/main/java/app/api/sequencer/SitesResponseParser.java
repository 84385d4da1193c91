/*
 * Turns a JSON string into a SitesApiResponse. It parses the tree, checks through
 * ApiException.CommandValidator that the command is sites, and maps each field of
 * response.sitegroups with SiteEntryMapper. It then maps each field of response.sites with a
 * SiteMenuMapper that receives the parsed groups. The shared INSTANCE holds no state.
 */
package app.api.sequencer;

import extensions.JsonParser2;
import com.fasterxml.jackson.databind.JsonNode;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SitesResponseParser extends Lambda implements Function1 {
    public static final SitesResponseParser INSTANCE = new SitesResponseParser(1);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Sequence sequenceAsSequence;
        Iterator<Map.Entry<String, JsonNode>> iterator;
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        JsonNode root = JsonParser2.parseJsonTree(str);
        int i = ApiException.DEFAULT_CODE;
        ApiException.CommandValidator.checkCommand(root, "sites");
        JsonNode response = root.get("response");
        // The response key is required: if it is missing, this not-null check throws, and the same
        // holds for sitegroups below.
        Intrinsics.checkNotNullExpressionValue(response, "get(...)");
        JsonNode siteGroupsNode = response.get("sitegroups");
        Intrinsics.checkNotNullExpressionValue(siteGroupsNode, "get(...)");
        List siteGroups = JsonParser2.mapFields(siteGroupsNode, SiteEntryMapper.INSTANCE);
        JsonNode sitesNode = response.get("sites");
        // The sites key is optional: when it is missing, the sequence is empty and so is the
        // resulting sites list.
        if (sitesNode == null || (iterator = sitesNode.fields()) == null) {
            sequenceAsSequence = null;
        } else {
            sequenceAsSequence = SequencesKt.asSequence(iterator);
        }
        if (sequenceAsSequence == null) {
            sequenceAsSequence = SequencesKt.emptySequence();
        }
        // siteGroups are parsed first because SiteMenuMapper needs them. The lazy sequence is
        // forced by toList, which keeps the order in which fields yields the sites.
        List sites = SequencesKt.toList(SequencesKt.map(sequenceAsSequence, new SiteMenuMapper(siteGroups)));
        return new SitesApiResponse(sites, siteGroups);
    }

    public SitesResponseParser(int arity) {
        super(arity);
    }
}
