/*
 * Holds one bottom-navigation tab's fixed data plus a single mutable enabled flag. The flag is
 * volatile, so a change made on one thread is seen by the thread handling taps. isDisabled and
 * setDisabled are an inverted view of that flag.
 */
package app.ui.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One bottom-navigation tab: its menu item id (the tab's index), title, icon and selected-state
 * icon resources, the callback for a tap on the already selected tab, and whether it is enabled.
 */
public final class ListItem {
    public final int itemId;
    public final String title;
    public final Integer iconRes;
    public final Integer selectedIconRes;
    public final Function1<ListItem, Unit> onClick;
    public volatile boolean enabled;

    public ListItem(int itemId, String title, Integer iconRes, Integer selectedIconRes, Function1<ListItem, Unit> onClick, boolean enabled) {
        this.itemId = itemId;
        this.title = title;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.onClick = onClick;
        this.enabled = enabled;
    }

    public ListItem(int itemId, String title, Integer iconRes, Integer selectedIconRes, Function1<ListItem, Unit> onClick) {
        // The shorter constructor makes the tab enabled.
        this(itemId, title, iconRes, selectedIconRes, onClick, true);
    }

    /** Whether taps on the tab are refused (BottomNavDisableJob sets it while a login is under way). */
    public boolean isDisabled() {
        return !enabled;
    }

    public void setDisabled(boolean disabled) {
        // setDisabled(true) stores false in enabled, so isDisabled then returns true; the two
        // always read one field.
        enabled = !disabled;
    }
}
