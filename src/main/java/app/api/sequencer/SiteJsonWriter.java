/*
 * Fills a given ObjectNode with the captured site's title, sitegroup, rootURL and homeURL. It
 * returns Unit, so the node is its only output.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.node.ObjectNode;

import app.sites.KurogoSite;
import app.sites.KurogoSiteGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SiteJsonWriter extends Lambda<Unit> implements Function1<ObjectNode, Unit> {
    public final KurogoSite $site;

    public SiteJsonWriter(KurogoSite kurogoSite) {
        super(1);
        this.$site = kurogoSite;
    }

    @Override
    public final Unit invoke(ObjectNode objectNode) {
        ObjectNode siteNode = objectNode;
        Intrinsics.checkNotNullParameter(siteNode, "$this$createObjectNode");
        KurogoSite kurogoSite = this.$site;
        siteNode.put("title", kurogoSite.title);
        KurogoSiteGroup kurogoSiteGroup = kurogoSite.siteGroup;
        // The site group is written by its groupId alone, not as a nested object. A site without a
        // group gets JSON null for sitegroup.
        siteNode.put("sitegroup", kurogoSiteGroup != null ? kurogoSiteGroup.groupId : null);
        siteNode.put("rootURL", kurogoSite.rootUrl);
        siteNode.put("homeURL", kurogoSite.homeUrl);
        return Unit.INSTANCE;
    }
}
