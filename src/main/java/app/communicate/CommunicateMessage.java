/*
 * Base type for parsed messages. It holds the sender tag, start time and content that every
 * message has, and exposes them through getters that subclasses may override.
 */
package app.communicate;

import java.time.Instant;
import java.util.ArrayList;

public abstract class CommunicateMessage {
    public final CommunicateMessageContent content;
    public final String senderTag;
    public final Instant startAt;

    public CommunicateMessage(String senderTag, ArrayList bannerLocations, Instant startAt, CommunicateMessageContent content) {
        this.senderTag = senderTag;
        this.startAt = startAt;
        this.content = content;
    }

    /**
     * OptInMessage overrides all three getters to return its own copies of these values.
     */
    public CommunicateMessageContent getContent() { return this.content; }
    public String getSenderTag() { return this.senderTag; }
    public Instant getStartAt() { return this.startAt; }

    // Always fails; not meant to be called.
    public CommunicateMessage() {
        throw null;
    }
}
