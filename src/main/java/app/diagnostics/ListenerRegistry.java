/*
 * A process-wide static slot for one uploader, plus a singleton instance.
 */
package app.diagnostics;

public final class ListenerRegistry {
    public static ParseEventUploader listener;
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();
}
