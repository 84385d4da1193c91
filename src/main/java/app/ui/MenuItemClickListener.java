/*
 * Click handler for a bottom navigation menu item that decides from the bound ListItem whether the
 * click is consumed and, for the already selected item, runs the item's onClick callback.
 */
package app.ui;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.list.ListItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final ListItem menuItemViewModel;
    public final BottomNavigationView view;

    public MenuItemClickListener(ListItem menuItemViewModel, BottomNavigationView view) {
        this.menuItemViewModel = menuItemViewModel;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {

        ListItem menuItemViewModel = this.menuItemViewModel;
        Intrinsics.checkNotNullParameter(menuItemViewModel, "$menuItemViewModel");

        BottomNavigationView view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");

        boolean bool;
        Intrinsics.checkNotNullParameter(it, "it");

        // Returning true consumes the click, so a disabled item swallows it; an enabled item
        // returns false and lets normal handling continue.
        if (menuItemViewModel.enabled) {
            // clicking the already selected item invokes the item's click callback
            boolean isActiveItem = view.getSelectedItemId() == it.getItemId();
            // For example, tapping the tab whose id equals getSelectedItemId() calls onClick;
            // tapping any other tab does not.
            if (isActiveItem) {
                Function1<ListItem, Unit> onClick = menuItemViewModel.onClick;
                if (onClick != null) {
                    onClick.invoke(menuItemViewModel);
                }
            }
            bool = false;
        } else {
            bool = true;
        }

        return bool;

    }
}
