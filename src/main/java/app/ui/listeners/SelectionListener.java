/*
 * Bridges a bottom navigation view's item selection to data binding's two-way inverse listener.
 * Every selection is accepted, and when a listener is present the item is checked and the binding
 * is told to read the new value.
 */
package app.ui.listeners;

import android.view.MenuItem;

import androidx.databinding.InverseBindingListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Lets a selection through and then tells the binding, so that the selected item id is written
 * back to the view model.
 */
public final class SelectionListener implements NavigationBarView.OnItemSelectedListener {
	public final BottomNavigationView view;
	public final InverseBindingListener listener;

	public SelectionListener(BottomNavigationView view, InverseBindingListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// The item is marked selected first, so the binding is told at once and getSelectedItemId()
		// gives this item (a later pass could read a selection the view took since, such as the
		// old tab set again while the menu was rebuilt, over the tab the model chose after it).
		if (this.listener != null) {
			item.setChecked(true);
			this.listener.onChange();
		}
		// Returning true lets the view show the item as selected even when no listener is set.
		return true;
	}
}
