/*
 * Immutable value holder for a toolbar title, whose equality, hash code and string form all come
 * from that one title field.
 */
package nativecontent;

import kotlin.jvm.internal.Intrinsics;


public final class NativeContentToolbarViewModel {
    public final String title;

    public NativeContentToolbarViewModel(String title) {
        // Rejecting a null title here lets hashCode call title.hashCode() with no null check.
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeContentToolbarViewModel)) {
            return false;
        }
        NativeContentToolbarViewModel nativeContentToolbarViewModel = (NativeContentToolbarViewModel) obj;
        return Intrinsics.areEqual(this.title, nativeContentToolbarViewModel.title);
    }

    public final int hashCode() {
        return this.title.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("NativeContentToolbarViewModel(title=");
        sb.append(this.title);
        sb.append(")");
        return sb.toString();
    }
}
