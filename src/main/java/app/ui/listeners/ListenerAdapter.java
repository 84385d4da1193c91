/*
 * Adapts a ListenerCallback, which declares no methods, to Listener by holding a reference.
 */
package app.ui.listeners;

import app.ui.Listener;

public final class ListenerAdapter implements Listener {

	public final ListenerCallback callback;

	public ListenerAdapter(ListenerCallback listener) {
		this.callback = listener;
    }

	public interface ListenerCallback {
    }
}
