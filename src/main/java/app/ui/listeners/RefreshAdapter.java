/*
 * Forwards each swipe-to-refresh trigger from SwipeRefreshLayout to the wrapped RefreshCallback's
 * onRefresh.
 */
package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshAdapter implements SwipeRefreshLayout.OnRefreshListener {

	public final RefreshCallback callback;

	public RefreshAdapter(RefreshCallback onRefresh) {
		this.callback = onRefresh;
    }

	@Override
	public final void onRefresh() {
		this.callback.onRefresh();
	}

	public interface RefreshCallback {
		void onRefresh();
    }
}
