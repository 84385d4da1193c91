/*
 * A ContentRequestResult that holds no data. Both getters return null, the superclass receives
 * nulls, every instance equals every other and hashes to 0.
 */
package app.content;

import renvitro.RenviTro2;

public final class NativeContentRequest extends ContentRequestResult {

    public final ContentStackManipulation getContentStackManipulation() {
        return null;
    }

    public final RenviTro2 getRenviTro() {
        return null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeContentRequest)) {
            return false;
        }
        NativeContentRequest nativeContentRequest = (NativeContentRequest) obj;
        // Any two instances count as equal, because there are no fields to compare.
        return true;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "NativeContentRequest(renviTro=" + ((Object) null) + ", contentStackManipulation=" + ((Object) null) + ", createNativeViewModel=" + ((Object) null) + ")";
    }

    /**
     * Protected, so only subclasses or classes in this package can create one.
     */
    protected NativeContentRequest() {
        super(null, null);
    }
}
