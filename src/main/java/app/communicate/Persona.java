/*
 * Pairs a persona id with an optional description as an immutable value, with null-safe equality
 * and hashing. MessagesParser builds one for each entry of a public message's personas map.
 */
package app.communicate;

import kotlin.jvm.internal.Intrinsics;

public final class Persona {
    public final String description;
    public final String id;

    public Persona(String id, String description) {
        // id is required, but description may be null; MessagesParser passes an empty string
        // instead of null.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.description = description;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Persona)) {
            return false;
        } else {
            Persona that = (Persona)other;

            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else {
                // Descriptions compare null-safely, so two personas with the same id and null
                // descriptions are equal.
                return Intrinsics.areEqual(this.description, that.description);
            }
        }
    }

    public int hashCode() {
        // A null description contributes zero to the hash.
        return this.id.hashCode() * 31 + (this.description == null ? 0 : this.description.hashCode());
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("Persona(id=")).append(this.id).append(", description=");
        builder.append(this.description);
        builder.append(')');
        return builder.toString();
    }
}
