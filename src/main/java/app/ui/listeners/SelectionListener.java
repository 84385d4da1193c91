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
		// The view marks the item selected only after this returns, so the binding is told on
		// the next pass of the looper, when getSelectedItemId() already gives the new item.
		if (this.listener != null) {
			this.view.post(this.listener::onChange);
		}
		return true;
	}
}
