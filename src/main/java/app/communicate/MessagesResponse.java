/*
 * Turns a JSON payload into a list of typed messages and wraps that list as a value with
 * list-based equality. MessagesParser.parse walks the nodes from JsonParser2.parseNodes in input
 * order. Based on each node's type it builds an OptInMessage or a PublicMessage from the node's
 * id, attributes and relationships. Missing text fields become empty strings. A missing
 * attributes, content, relationships or banner_locations node, an unreadable timestamp, or an
 * unknown type throws, and the whole result is lost. Only public messages carry personas.
 */
package app.communicate;

import com.fasterxml.jackson.databind.JsonNode;

import extensions.JsonParser2;
import renvitro.RenviTroCreator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MessagesResponse {
    public final List<CommunicateMessage> messages;

    /**
     * The list is kept as given, in the order parse built it.
     */
    public MessagesResponse(ArrayList messages) {
        this.messages = messages;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MessagesResponse)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.messages, ((MessagesResponse)other).messages);
        }
    }

    public int hashCode() {
        return this.messages.hashCode();
    }

    public String toString() {
        return "MessagesResponse(messages=" + this.messages + ')';
    }

    public static final class MessagesParser {
        /**
         * Produces exactly one message per input node, in input order, or throws on the first node
         * it cannot read.
         */
        public static MessagesResponse parse(String json) {
            Intrinsics.checkNotNullParameter(json, "json");
            Iterable nodes = JsonParser2.parseNodes(json);
            // Uses the node count as the starting capacity when the nodes form a Collection, and
            // 10 otherwise.
            ArrayList messages = new ArrayList(CollectionsKt.collectionSizeOrDefault(nodes, 10));

            Iterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                Object message = iterator.next();
                JsonNode messageNode = (JsonNode) message;
                JsonNode attrs = messageNode.get("attributes");
                String type = JsonParser2.getText("type", (JsonNode) messageNode);
                if (type == null) {
                    // A missing type becomes an empty string, which matches neither known type and
                    // ends in the Unexpected type error below.
                    type = "";
                }

                CommunicateMessage msg;
                if (Intrinsics.areEqual(type, "optin_message")) {
                    String id = JsonParser2.getText("id", (JsonNode) messageNode);
                    if (id == null) {
                        id = "";
                    }

                    // The attributes node is required from this point on; if it is absent, this
                    // check throws before any attribute is read.
                    Intrinsics.checkNotNull(attrs);

                    String style = JsonParser2.getText("style", attrs);
                    if (style == null) {
                        style = "";
                    }

                    String state = JsonParser2.getText("state", attrs);
                    if (state == null) {
                        state = "";
                    }

                    String senderTag = JsonParser2.getText("sender_tag", attrs);
                    if (senderTag == null) {
                        senderTag = "";
                    }

                    // Both times must be ISO-8601 instants. A missing or unreadable value throws,
                    // and so does the entire parse, not just this message.
                    Instant startAt = Instant.parse(JsonParser2.getText("start_at", attrs));
                    Instant endAt = Instant.parse(JsonParser2.getText("end_at", attrs));

                    // For an array, each element's text is kept in order; for example,
                    // ["top","inbox"] becomes the list [top, inbox].
                    Iterable locations = attrs.get("banner_locations");
                    Intrinsics.checkNotNullExpressionValue(locations, "get(...)");
                    ArrayList bannerLocations = new ArrayList(CollectionsKt.collectionSizeOrDefault(locations, 10));
                    Iterator locationIterator = locations.iterator();
                    while (locationIterator.hasNext()) {
                        Object location = locationIterator.next();
                        bannerLocations.add(((JsonNode) location).asText());
                    }

                    JsonNode contentNode = attrs.get("content");
                    Intrinsics.checkNotNullExpressionValue(contentNode, "get(...)");
                    // content and relationships must both be present; their conversion is left to
                    // RenviTroCreator.
                    CommunicateMessageContent content = RenviTroCreator.parseArticle(contentNode);
                    JsonNode relationships = messageNode.get("relationships");
                    Intrinsics.checkNotNullExpressionValue(relationships, "get(...)");
                    ContainingChannel containingChannel = RenviTroCreator.parseChannelData(relationships);
                    Intrinsics.checkNotNull(startAt);
                    Intrinsics.checkNotNull(endAt);

                    msg = new OptInMessage(id, style, state, senderTag, bannerLocations, startAt, endAt, content, containingChannel);
                } else {
                    if (!Intrinsics.areEqual(type, "public_message")) {
                        // Any other type fails the whole parse; for example, type draft gives
                        // "Unexpected type: draft".
                        throw new IllegalStateException("Unexpected type: " + type);
                    }

                    // From here on, the fields are read exactly as in the opt-in branch, with the
                    // same defaults and the same failures.
                    String id = JsonParser2.getText("id", (JsonNode) messageNode);
                    if (id == null) {
                        id = "";
                    }

                    Intrinsics.checkNotNull(attrs);

                    String style = JsonParser2.getText("style", attrs);
                    if (style == null) {
                        style = "";
                    }

                    String state = JsonParser2.getText("state", attrs);
                    if (state == null) {
                        state = "";
                    }

                    String senderTag = JsonParser2.getText("sender_tag", attrs);
                    if (senderTag == null) {
                        senderTag = "";
                    }

                    Instant startAt = Instant.parse(JsonParser2.getText("start_at", attrs));
                    Instant endAt = Instant.parse(JsonParser2.getText("end_at", attrs));

                    // personas is optional. An absent node, or a null result from toLinkedHashMap,
                    // leads to an empty persona list rather than an error.
                    JsonNode personasNode = attrs.get("personas");
                    Map personaMap;
                    if (personasNode != null) {
                        personaMap = JsonParser2.toLinkedHashMap(personasNode);
                    } else {
                        personaMap = null;
                    }
                    if (personaMap == null) {
                        personaMap = MapsKt.emptyMap();
                    }

                    Iterable personaEntries = personaMap.entrySet();
                    ArrayList personas = new ArrayList(CollectionsKt.collectionSizeOrDefault(personaEntries, 10));
                    Iterator personaIterator = personaEntries.iterator();
                    while (personaIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) personaIterator.next();
                        String personaId = (String) entry.getKey();
                        // Each key becomes a persona id and its value becomes the description,
                        // with null turned into an empty string; for example, {"p1":null} gives
                        // Persona(p1, "").
                        String description = (String) entry.getValue();
                        if (description == null) {
                            description = "";
                        }
                        personas.add(new Persona(personaId, description));
                    }

                    Iterable locations = attrs.get("banner_locations");
                    Intrinsics.checkNotNullExpressionValue(locations, "get(...)");
                    ArrayList bannerLocations = new ArrayList(CollectionsKt.collectionSizeOrDefault(locations, 10));
                    Iterator locationIterator = locations.iterator();
                    while (locationIterator.hasNext()) {
                        Object location = locationIterator.next();
                        bannerLocations.add(((JsonNode) location).asText());
                    }

                    JsonNode contentNode = attrs.get("content");
                    Intrinsics.checkNotNullExpressionValue(contentNode, "get(...)");
                    CommunicateMessageContent content = RenviTroCreator.parseArticle(contentNode);
                    JsonNode relationships = messageNode.get("relationships");
                    Intrinsics.checkNotNullExpressionValue(relationships, "get(...)");
                    ContainingChannel containingChannel = RenviTroCreator.parseChannelData(relationships);
                    Intrinsics.checkNotNull(startAt);
                    Intrinsics.checkNotNull(endAt);

                    msg = new PublicMessage(id, style, state, senderTag, bannerLocations, startAt, endAt, content, containingChannel, personas);
                }

                messages.add(msg);
            }

            return new MessagesResponse(messages);
        }
    }
}
