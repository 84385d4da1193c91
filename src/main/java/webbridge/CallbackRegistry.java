package webbridge;

import java.util.LinkedHashMap;

/**
 * Keys are random UUID strings and values are the AppSettings hosts that DialogHandler saves for
 * choice dialogs.
 */
public final class CallbackRegistry {
    // Registry to store the AppSettings reference for asynchronous callbacks (dialog callbacks)
    public static final LinkedHashMap entries = new LinkedHashMap<>();
}
