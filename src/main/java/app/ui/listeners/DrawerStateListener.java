/*
 * Forwards each setDrawerOpen call from the DrawerCallback interface unchanged to the wrapped
 * DrawerStateCallback.
 */
package app.ui.listeners;

import app.ui.DrawerCallback;

public final class DrawerStateListener implements DrawerCallback {
	public final DrawerStateCallback listener;

	public DrawerStateListener(DrawerStateCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void setDrawerOpen(boolean open) {
		this.listener.setDrawerOpen(open);
	}

	public interface DrawerStateCallback {
		void setDrawerOpen(boolean open);
	}
}
