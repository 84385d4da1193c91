/*
 * Feeds hand-written JSON:API documents to the messages parser and checks the typed messages it
 * returns: public and opt-in messages kept in document order with their attributes, an empty list
 * when data is absent, and an IllegalStateException naming any other type.
 */
package app.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The message centre's answer (a JSON:API document) parsed into public and opt-in messages. */
public class MessagesParserTest {
    /**
     * Shared start and end attributes; only the start is checked, against the same text parsed by
     * Instant.
     */
    private static final String DATES = "\"start_at\":\"2026-12-01T08:00:00Z\",\"end_at\":\"2026-12-31T18:00:00Z\"";
    /**
     * The channel relationship shared by both messages and read into their containing channel.
     */
    private static final String CHANNEL = "\"relationships\":{\"channel\":{\"data\":{\"id\":\"c7\",\"type\":\"channel\"}}}";

    @Test
    public void publicAndOptInMessagesAreReadInOrder() {
        // The first message has a numeric id, a padded style, a state, personas and full content;
        // the second has no style and content with only a title, to exercise the defaults.
        MessagesResponse answer = MessagesResponse.MessagesParser.parse("{\"data\":["
                + "{\"id\":42,\"type\":\"public_message\",\"attributes\":{\"style\":\" banner \",\"state\":\"unread\","
                + "\"sender_tag\":\"IT\"," + DATES + ",\"personas\":{\"staff\":\"Staff\"},\"banner_locations\":[\"home\"],"
                + "\"content\":{\"title\":\"Outage\",\"body\":\"Mail is down\",\"links\":[\"https://example.edu/it\"]}}," + CHANNEL + "},"
                + "{\"id\":\"o1\",\"type\":\"optin_message\",\"attributes\":{" + DATES + ",\"banner_locations\":[],"
                + "\"content\":{\"title\":\"Join\"}}," + CHANNEL + "}]}");
        PublicMessage outage = (PublicMessage) answer.messages.get(0);
        // The numeric id 42 is read as the string "42".
        assertEquals("42", outage.id);
        // The style " banner " is read with its surrounding spaces trimmed.
        assertEquals("banner", outage.style);
        assertEquals(Instant.parse("2026-12-01T08:00:00Z"), outage.startAt3);
        // A persona map entry becomes a Persona of key and label.
        assertEquals(Arrays.asList(new Persona("staff", "Staff")), outage.personas);
        assertEquals(Arrays.asList("home"), outage.bannerLocations);
        assertEquals(new CommunicateMessageContent("Outage", "Mail is down",
                Arrays.asList("https://example.edu/it"), Collections.emptyList()), outage.content3);
        assertEquals(new ContainingChannel("c7", "channel"), outage.containingChannel);

        OptInMessage join = (OptInMessage) answer.messages.get(1);
        // A message with no style key gets an empty style rather than null.
        assertEquals("", join.style);
        // A missing body becomes "", and missing link lists become empty lists.
        assertEquals(new CommunicateMessageContent("Join", "", Collections.emptyList(), Collections.emptyList()), join.content2);
        assertEquals(2, answer.messages.size());
    }

    @Test
    public void documentWithoutDataHasNoMessages() {
        // A document with no data member parses to an empty list instead of failing.
        assertTrue(MessagesResponse.MessagesParser.parse("{\"meta\":{}}").messages.isEmpty());
    }

    @Test
    public void messageOfAnotherTypeIsRefused() {
        try {
            MessagesResponse.MessagesParser.parse("{\"data\":[{\"id\":\"x\",\"type\":\"survey\",\"attributes\":{}}]}");
            fail("parsed a survey");
        } catch (IllegalStateException e) {
            // The message names the refused type, here "survey".
            assertEquals("Unexpected type: survey", e.getMessage());
        }
    }
}
