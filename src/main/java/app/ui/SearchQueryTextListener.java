/*
 * Sends submitted search queries from a SearchView to the binding's listener.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import app.ui.listeners.SearchQueryListener;

/**
 * A search view's query listener: a submitted query goes to the binding; typing is left to the
 * view.
 */
public final class SearchQueryTextListener implements SearchView.OnQueryTextListener {
    public final SearchQueryListener listener;

    public SearchQueryTextListener(SearchQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        this.listener.onQuerySubmit(query);
        // Returning true tells the SearchView the submit is handled, so it takes no default
        // action.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning false lets the SearchView handle text changes itself, such as showing
        // suggestions.
        return false;
    }
}
