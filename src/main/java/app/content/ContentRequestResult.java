/*
 * Abstract base for content request results, pairing a native request item with a content stack
 * manipulation mode. Both are fixed at construction and exposed through getters.
 */
package app.content;

import renvitro.NativeRequest;

public abstract class ContentRequestResult {
    public final NativeRequest item;
    public final ContentStackManipulation mode;

    public ContentRequestResult(NativeRequest nativeRequest, ContentStackManipulation contentStackManipulation) {
        this.item = nativeRequest;
        this.mode = contentStackManipulation;
    }

    public ContentStackManipulation getMode() {
        return this.mode;
    }

    public NativeRequest getItem() {
        return this.item;
    }
}
