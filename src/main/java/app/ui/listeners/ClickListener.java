/*
 * Click listener bound to one position: each click calls onItemClick with the position fixed at
 * construction, whichever view was clicked.
 */
package app.ui.listeners;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

	public final ClickCallback callback;
	public final int position;

	public ClickListener(ClickCallback callback,
						 int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		callback.onItemClick(position);
	}

	public interface ClickCallback {
		void onItemClick(int position);
	}
}
