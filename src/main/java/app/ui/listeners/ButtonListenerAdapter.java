/*
 * Adapts a ButtonCallback, which declares no methods, to ButtonListener by keeping a reference to
 * it.
 */
package app.ui.listeners;

import app.ui.ButtonListener;

public final class ButtonListenerAdapter implements ButtonListener {

	public final ButtonCallback callback;

	public ButtonListenerAdapter(ButtonCallback listener) {
		this.callback = listener;
    }

	public interface ButtonCallback {
	}
}
