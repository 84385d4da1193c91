/*
 * Fills a given ObjectNode with the site group captured at construction: its title, plus a nested
 * location object with lat, lon and altitude when the group has a location. It returns Unit, so
 * the node passed in is its only output.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.node.ObjectNode;

import app.sites.KurogoSiteGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SiteGroupJsonWriter extends Lambda<Unit> implements Function1<ObjectNode, Unit> {
    public final KurogoSiteGroup $siteGroup;

    public SiteGroupJsonWriter(KurogoSiteGroup kurogoSiteGroup) {
        super(1);
        this.$siteGroup = kurogoSiteGroup;
    }

    @Override
    public final Unit invoke(ObjectNode objectNode) {
        ObjectNode groupNode = objectNode;
        Intrinsics.checkNotNullParameter(groupNode, "$this$createObjectNode");
        KurogoSiteGroup kurogoSiteGroup = this.$siteGroup;
        groupNode.put("title", kurogoSiteGroup.title);
        KurogoSiteGroup.Location location2 = kurogoSiteGroup.location;
        // A group without a location gets no location key at all, not a null value.
        if (location2 != null) {
            ObjectNode locationNode = groupNode.putObject("location");
            locationNode.put("lat", location2.latitude);
            locationNode.put("lon", location2.longitude);
            locationNode.put("altitude", location2.altitude);
        }
        return Unit.INSTANCE;
    }
}
