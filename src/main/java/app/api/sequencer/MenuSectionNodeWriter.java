/*
 * Fills an ObjectNode from one MenuSection. The three text fields go under id, type and heading,
 * the same keys MenuSectionParser reads. The links array holds one object per MenuLink, each built
 * by a SiteEntryJsonBuilder through buildObjectNode.
 */
package app.api.sequencer;

import extensions.JsonParser2;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class MenuSectionNodeWriter extends Lambda implements Function1 {
    public final MenuSection $section;

    public MenuSectionNodeWriter(MenuSection menuSection) {
        super(1);
        this.$section = menuSection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ObjectNode objectNode = (ObjectNode) obj;
        Intrinsics.checkNotNullParameter(objectNode, "$this$createObjectNode");
        MenuSection menuSection = this.$section;
        objectNode.put("id", menuSection.id);
        objectNode.put("type", menuSection.type);
        objectNode.put("heading", menuSection.heading);
        // putArray creates and attaches an empty array first. The link objects are collected in a
        // list and appended in one addAll, which keeps the section's link order.
        ArrayNode linksNode = objectNode.putArray("links");
        Iterable<MenuLink> links = menuSection.links;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(links, 10));
        for (MenuLink menuLink : links) {
            // getClass acts as a null check, so a null entry in links throws here before any
            // builder is created.
            menuLink.getClass();
            arrayList.add(JsonParser2.buildObjectNode(new SiteEntryJsonBuilder(menuLink)));
        }
        linksNode.addAll(arrayList);
        return Unit.INSTANCE;
    }
}
