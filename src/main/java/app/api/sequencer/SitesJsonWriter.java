/*
 * Serializes a SitesApiResponse into a JSON string with a "sites" object keyed by site id and a
 * "sitegroups" object keyed by group id, the same top-level keys SitesResponseParser2 reads. Each
 * entry is built by its own writer through JsonParser2.buildObjectNode. Null input returns null.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Lambda;
import app.sites.KurogoSite;
import app.sites.KurogoSiteGroup;

public final class SitesJsonWriter extends Lambda implements Function1 {
    public static final SitesJsonWriter INSTANCE = new SitesJsonWriter(1);

    public SitesJsonWriter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        try {
            SitesApiResponse input = (SitesApiResponse) o;
            String json;
            if (input != null) {
                ObjectMapper mapper = new ObjectMapper();
                ObjectNode node = mapper.createObjectNode();

                ObjectNode sites = node.putObject("sites");
                for (KurogoSite site : input.sites) {

                    // ObjectNode.set replaces an existing key, so when two sites share an id only
                    // the later one stays in the output; group ids below behave the same way.
                    sites.set(site.siteId, JsonParser2.buildObjectNode(new SiteJsonWriter(site)));
                }

                ObjectNode siteGroups = node.putObject("sitegroups");
                for (KurogoSiteGroup siteGroup : input.siteGroups) {

                    siteGroups.set(siteGroup.groupId, JsonParser2.buildObjectNode(new SiteGroupJsonWriter(siteGroup)));
                }
                json = mapper.writeValueAsString(node);
            } else {
                json = null;
            }
            return json;
        } catch (Throwable thrown) {
            // Checked exceptions from writeValueAsString are rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
