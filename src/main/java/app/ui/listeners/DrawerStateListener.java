package app.ui.listeners;

import app.ui.DrawerCallback;

/**
 * Holds the callback that receives the drawer's checked state.
 */
public final class DrawerStateListener implements DrawerCallback {
	public final DrawerStateCallback listener;

	public DrawerStateListener(DrawerStateCallback listener) {
		this.listener = listener;
	}

	public interface DrawerStateCallback {
		void onChecked(boolean stateChecked);
	}
}
