/*
 * Immutable opt-in message built by MessagesResponse.MessagesParser. It holds an id, style, state,
 * sender tag, banner placements, a start and end time, content and the containing channel. The
 * sender tag, start time and content are passed to the CommunicateMessage constructor and also
 * stored in fields of this class, and the overridden getters return these own copies. equals,
 * hashCode and toString cover only the nine fields declared here, in constructor order.
 */
package app.communicate;

import kotlin.jvm.internal.Intrinsics;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public final class OptInMessage extends CommunicateMessage {

    public final String id;
    public final String style;
    public final String state;

    @Override
    public final String getSenderTag() { return this.senderTag2; }
    public final String senderTag2;

    /**
     * The same ArrayList the parser filled, not a copy, in banner_locations order.
     */
    public final List<String> bannerLocations;

    @Override
    public final Instant getStartAt() { return this.startAt2; }
    public final Instant startAt2;

    /**
     * End of the time window whose start is startAt2; MessagesParser parses both from attributes.
     */
    public final Instant endAt;

    @Override
    public final CommunicateMessageContent getContent() { return this.content2; }
    public final CommunicateMessageContent content2;

    public final ContainingChannel containingChannel;

    public OptInMessage(String id, String style, String state, String senderTag, ArrayList bannerLocations, Instant startAt, Instant endAt, CommunicateMessageContent content, ContainingChannel containingChannel) {
        // The base class receives the shared values first, and the assignments below then keep
        // this class's own copies.
        super(senderTag, bannerLocations, startAt, content);
        this.id = id;
        this.style = style;
        this.state = state;
        this.senderTag2 = senderTag;
        this.bannerLocations = bannerLocations;
        this.startAt2 = startAt;
        this.endAt = endAt;
        this.content2 = content;
        this.containingChannel = containingChannel;
    }

    /**
     * Since the class is final, instanceof admits only OptInMessage. Fields are compared
     * null-safely in declaration order, and the first difference ends the check.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OptInMessage)) {
            return false;
        } else {
            OptInMessage that = (OptInMessage)other;

            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.style, that.style)) {
                return false;
            } else if (!Intrinsics.areEqual(this.state, that.state)) {
                return false;
            } else if (!Intrinsics.areEqual(this.senderTag2, that.senderTag2)) {
                return false;
            } else if (!Intrinsics.areEqual(this.bannerLocations, that.bannerLocations)) {
                return false;
            } else if (!Intrinsics.areEqual(this.startAt2, that.startAt2)) {
                return false;
            } else if (!Intrinsics.areEqual(this.endAt, that.endAt)) {
                return false;
            } else if (!Intrinsics.areEqual(this.content2, that.content2)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.containingChannel, that.containingChannel);
            }
        }
    }

    /**
     * Every field is dereferenced, so all nine must be non-null. The fold follows equals' order
     * with multiplier 31, so equal messages hash equally.
     */
    public int hashCode() {
        int result = this.id.hashCode();
        result = result * 31 + this.style.hashCode();
        result = result * 31 + this.state.hashCode();
        result = result * 31 + this.senderTag2.hashCode();
        result = result * 31 + this.bannerLocations.hashCode();
        result = result * 31 + this.startAt2.hashCode();
        result = result * 31 + this.endAt.hashCode();
        result = result * 31 + this.content2.hashCode();
        return result * 31 + this.containingChannel.hashCode();
    }

    public String toString() {
        // senderTag2, startAt2 and content2 are printed under the labels senderTag, startAt and
        // content.
        StringBuilder builder = (new StringBuilder("OptInMessage(id=")).append(this.id).append(", style=");
        builder.append(this.style);
        builder.append(", state=");
        builder.append(this.state);
        builder.append(", senderTag=");
        builder.append(this.senderTag2);
        builder.append(", bannerLocations=");
        builder.append(this.bannerLocations);
        builder.append(", startAt=");
        builder.append(this.startAt2);
        builder.append(", endAt=");
        builder.append(this.endAt);
        builder.append(", content=");
        builder.append(this.content2);
        builder.append(", containingChannel=");
        builder.append(this.containingChannel);
        builder.append(')');
        return builder.toString();
    }
}
