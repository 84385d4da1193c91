/*
 * A menu section with an id, type, heading and a list of links, plus a parser that builds one from
 * a JSON node. The parser reads the three text fields and turns each element of the links array
 * into a MenuLink. MenusApiResponse calls it once per element of a sections array, and
 * MenuSectionNodeWriter writes a section back out as JSON.
 */
package app.api.sequencer;

import extensions.JsonParser2;
import com.fasterxml.jackson.databind.JsonNode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuSection {
    public final String heading;
    public final String id;
    /**
     * The parser never leaves this null: a missing links key becomes an empty list.
     */
    public final List<MenuLink> links;
    public final String type;

    public MenuSection(String id, String type, String heading, List<MenuLink> links) {
        this.id = id;
        this.type = type;
        this.heading = heading;
        this.links = links;
    }

    public static final class MenuSectionParser {
        public static MenuSection parse(JsonNode jsonNode) {
            List links;
            String id = JsonParser2.getText("id", jsonNode);
            String type = JsonParser2.getText("type", jsonNode);
            String heading = JsonParser2.getText("heading", jsonNode);
            // A missing links key gives null here, which the fallback below turns into an empty
            // list. A present links node is walked element by element, and each element becomes a
            // MenuLink built from its id, title, subtitle, url, image and imageAlt texts.
            Iterable iterable = jsonNode.get("links");
            if (iterable != null) {
                // Presizes the list to the collection's size, or to 10 when the iterable is not a
                // Collection.
                ArrayList linkList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    JsonNode linkNode = (JsonNode) it.next();
                    // A null element throws here instead of producing a link.
                    Intrinsics.checkNotNull(linkNode);
                    linkList.add(new MenuLink(JsonParser2.getText("id", linkNode), JsonParser2.getText("title", linkNode), JsonParser2.getText("subtitle", linkNode), JsonParser2.getText("url", linkNode), JsonParser2.getText("image", linkNode), JsonParser2.getText("imageAlt", linkNode)));
                }
                links = linkList;
            } else {
                links = null;
            }
            if (links == null) {
                links = EmptyList.INSTANCE;
            }
            return new MenuSection(id, type, heading, links);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuSection)) {
            return false;
        }
        MenuSection menuSection = (MenuSection) obj;
        return Intrinsics.areEqual(this.id, menuSection.id) && Intrinsics.areEqual(this.type, menuSection.type) && Intrinsics.areEqual(this.heading, menuSection.heading) && Intrinsics.areEqual(this.links, menuSection.links);
    }

    @Override
    public final int hashCode() {
        String id = this.id;
        int hash = (id == null ? 0 : id.hashCode()) * 31;
        String type = this.type;
        int hash2 = (hash + (type == null ? 0 : type.hashCode())) * 31;
        String heading = this.heading;
        // links is hashed without a null check, so it must be non-null, unlike the three string
        // fields.
        return this.links.hashCode() + ((hash2 + (heading != null ? heading.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "MenuSection(id=" + this.id + ", type=" + this.type + ", heading=" + this.heading + ", links=" + this.links + ")";
    }
}
