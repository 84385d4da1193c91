/*
 * Holds a message's title, body, link list and image list as an immutable value compared and
 * hashed field by field. MessagesParser gets instances of it from RenviTroCreator.parseArticle.
 */
package app.communicate;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CommunicateMessageContent {
    public final String body;
    public final List<String> images;
    public final List<String> links;
    public final String title;

    /**
     * The lists are stored by reference, so later changes to them by the caller show up in equals,
     * hashCode and toString.
     */
    public CommunicateMessageContent(String title, String body, List<String> links, List<String> images) {
        this.title = title;
        this.body = body;
        this.links = links;
        this.images = images;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CommunicateMessageContent)) {
            return false;
        } else {
            CommunicateMessageContent that = (CommunicateMessageContent)other;

            // Fields are compared null-safely in the order title, body, links, images, and the
            // check stops at the first difference. Lists compare element by element, in order.
            if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.body, that.body)) {
                return false;
            } else if (!Intrinsics.areEqual(this.links, that.links)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.images, that.images);
            }
        }
    }

    public int hashCode() {
        // Every field is dereferenced here, so all four must be non-null. The fold uses multiplier
        // 31, in the same order as equals.
        int result = this.title.hashCode();
        return ((result * 31 + this.body.hashCode()) * 31 + this.links.hashCode()) * 31 + this.images.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("CommunicateMessageContent(title=")).append(this.title).append(", body=");
        builder.append(this.body);
        builder.append(", links=");
        builder.append(this.links);
        builder.append(", images=");
        builder.append(this.images);
        builder.append(')');
        return builder.toString();
    }
}
