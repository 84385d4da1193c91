/*
 * Fills a given JSON object with one menu link's id, title, subtitle, URL, image and image alt
 * text, then returns Unit.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SiteEntryJsonBuilder extends Lambda implements Function1 {
    public final MenuLink entry;

    public SiteEntryJsonBuilder(MenuLink entry) {
        super(1);
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object o) {
        ObjectNode node = (ObjectNode) o;
        Intrinsics.checkNotNullParameter(node, "$this$createObjectNode");
        MenuLink entry = this.entry;
        node.put("id", entry.id);
        node.put("title", entry.title);
        node.put("subtitle", entry.subtitle);
        // Some output keys differ from the field names: linkUrl becomes url, iconUrl becomes
        // image, and iconImageDescription becomes imageAlt.
        node.put("url", entry.linkUrl);
        node.put("image", entry.iconUrl);
        node.put("imageAlt", entry.iconImageDescription);
        return Unit.INSTANCE;
    }
}
