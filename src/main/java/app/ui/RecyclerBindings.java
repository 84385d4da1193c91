/*
 * Binds a list to a RecyclerView through an ItemListAdapter, reusing the view's adapter when it is
 * one and otherwise installing a new one.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.adapter.ItemListAdapter;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Recycler bindings
 */
public final class RecyclerBindings {

    /**
     * Sets the items of the recycler view's adapter, creating the adapter if needed
     */
    public static final void setItems(RecyclerView view, List<?> _items) {

        Intrinsics.checkNotNullParameter(view, "view");
        // Null items become an empty list, so the adapter is always given a non-null list.
        if (_items == null) {
            _items = (List) EmptyList.INSTANCE;
        }

        List<?> items = _items;

        var adapter = view.getAdapter();
        ItemListAdapter itemListAdapter = (adapter instanceof ItemListAdapter)? (ItemListAdapter)adapter : null;
        if (itemListAdapter != null) {
            itemListAdapter.autoUpdate = true;
            itemListAdapter.setItems((List)items);
        } else {
            // Any other adapter, or none, is replaced by a fresh ItemListAdapter.
            var newAdapter = new ItemListAdapter();
            newAdapter.autoUpdate = true;
            newAdapter.setItems((List)items);
            view.setAdapter(newAdapter);
        }

    }
}
