package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Passes the swipe-to-refresh gesture on to the binding that owns it.
 */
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
