/*
 * Forwards each submitted query unchanged to the given Listener, which must be non-null because it
 * is called without a check.
 */
package app.ui.listeners;

/**
 * Passes a submitted search query on to the binding that owns the search view.
 */
public final class SearchQueryListener {
	public final Listener listener;

	public SearchQueryListener(Listener listener) {
		this.listener = listener;
	}

	public final void onQuerySubmit(String query) {
		this.listener.onQuerySubmit(query);
	}

	public interface Listener {
		void onQuerySubmit(String query);
	}
}
