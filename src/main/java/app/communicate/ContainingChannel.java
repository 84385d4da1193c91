/*
 * Identifies the channel that holds a message by its id and type, as an immutable value with
 * field-wise equality. MessagesParser gets it from RenviTroCreator.parseChannelData.
 */
package app.communicate;

import kotlin.jvm.internal.Intrinsics;

public final class ContainingChannel {
    public final String id;
    public final String type;

    /**
     * There are no null checks here, but hashCode dereferences both fields, so both must be
     * non-null.
     */
    public ContainingChannel(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ContainingChannel)) {
            return false;
        } else {
            ContainingChannel that = (ContainingChannel)other;

            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.type, that.type);
            }
        }
    }

    public int hashCode() {
        // Uses the id and type order that equals uses, so equal channels give equal hashes.
        return this.id.hashCode() * 31 + this.type.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("ContainingChannel(id=")).append(this.id).append(", type=");
        builder.append(this.type);
        builder.append(')');
        return builder.toString();
    }
}
