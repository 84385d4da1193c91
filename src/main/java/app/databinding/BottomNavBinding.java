/*
 * Binds a BottomNavigationViewModel to a single BottomNavigationView. Five LiveData sources (badge
 * statuses, selected tab, bar theme, visibility and tab list) are observed through registration
 * slots 0–4, and a change in any of them, a new view model or a full invalidation sets a bit in
 * dirtyFlags. executeBindings takes and clears those bits, then reapplies only the view properties
 * whose group mask contains a set bit. The menu is rebuilt before selection and badges are
 * applied, because both are matched against the items that rebuild creates. SelectionCallback,
 * handed to the item-selected listener installed on the first pass, writes the bar's selected id
 * back into selectedTab.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import edu.thei.mobile.R;

import app.tabs.BottomNavigationViewModel;
import app.tabs.StatusResult;
import app.ui.MenuItemClickListener;
import app.ui.list.ListItem;
import app.ui.listeners.SelectionListener;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import site.theme.BottomTabBarTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class BottomNavBinding extends BaseViewBinding {
    public final BottomNavigationView navigationView;
    /**
     * Single instance handed to the SelectionListener on the full-rebind pass; it reads viewModel
     * on each call, so it keeps working after setVariable swaps the view model.
     */
    public final BottomNavBinding.SelectionCallback selectionCallback = new BottomNavBinding.SelectionCallback();
    /**
     * Bits 1, 2, 4, 8 and 16 mark a changed badges, selectedTab, keyboardState, isActive or
     * tabState value; 32 marks a new view model and 64 requests every binding. The -1 start is
     * replaced by 64 in the constructor; reads and writes go through this object's lock.
     */
    public long dirtyFlags = -1L;

    /**
     * Maps the inflated layout into a one-entry array whose entry 0 is cast to the
     * BottomNavigationView.
     */
    public BottomNavBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 1, null, null));
    }

    private BottomNavBinding(View view, Object[] bindings) {
        super(5, view, null);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) bindings[0];
        this.navigationView = bottomNavigationView;
        bottomNavigationView.setTag(null);
        // The bar's layout tag is cleared, and the root view instead carries this binding under
        // R.id.dataBinding so the binding can be found from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only bit 64 is pending, so the first pass applies every group, including the
            // one-time listener setup that tests 0x40 alone.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Taking and clearing the flags under the lock means a change arriving while binding runs
        // sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BottomNavigationViewModel viewModel = (BottomNavigationViewModel) this.viewModel;
        List badges;
        int backgroundColor;
        int selectedColor;
        int itemColor;
        int badgeBackgroundColor;
        int badgeTextColor;
        Integer selectedItemId;
        boolean visible;
        List menuItems;
        // 0x7f covers all seven bits; when none is set every local keeps its neutral value and
        // every apply block below is skipped as well.
        if ((0x7fL & flags) != 0L) {
            // 0x65 = badges (1) + theme (4) + view model (32) + all (64): the badge block at the
            // end needs both the badge list and the theme's badge colours, so both sources are
            // read together here.
            if ((flags & 0x65L) != 0L) {
                LiveData badgesData = viewModel != null ? viewModel.items : null;
                // Re-registering on every pass moves the observer to the current view model's
                // LiveData; with no view model bound, null is registered for the slot.
                updateLiveDataRegistration(0, badgesData);
                LiveData styleData = viewModel != null ? viewModel.keyboardState : null;
                updateLiveDataRegistration(2, styleData);
                badges = badgesData != null ? (List) badgesData.getValue() : null;
                BottomTabBarTheme style = styleData != null ? (BottomTabBarTheme) styleData.getValue() : null;
                // Bar colours are taken only when the theme, the view model or a full rebind is
                // dirty; a pass triggered just by badges leaves them at 0, and the colour block
                // below does not run then.
                if ((flags & 0x64L) != 0L && style != null) {
                    backgroundColor = style.backgroundColor;
                    selectedColor = style.selectedItemColor;
                    itemColor = style.unselectedItemColor;
                } else {
                    backgroundColor = 0;
                    selectedColor = 0;
                    itemColor = 0;
                }
                // Badge colours are read whenever a theme is present, since a badge-only change
                // still recolours the badges it shows.
                if (style != null) {
                    badgeBackgroundColor = style.badgeBackgroundColor;
                    badgeTextColor = style.badgeTextColor;
                } else {
                    badgeTextColor = 0;
                    badgeBackgroundColor = 0;
                }
            } else {
                badges = null;
                backgroundColor = 0;
                selectedColor = 0;
                badgeTextColor = 0;
                itemColor = 0;
                badgeBackgroundColor = 0;
            }
            // 0x62 = selectedTab (2) + view model (32) + all (64).
            if ((flags & 0x62L) != 0L) {
                MutableLiveData<Integer> selectedItemData = viewModel != null ? viewModel.selectedTab : null;
                updateLiveDataRegistration(1, selectedItemData);
                selectedItemId = selectedItemData != null ? selectedItemData.getValue() : null;
            } else {
                selectedItemId = null;
            }
            // 0x68 = isActive (8) + view model + all. A null isActive value unboxes to false,
            // which hides the bar below.
            if ((flags & 0x68L) != 0L) {
                LiveData visibleData = viewModel != null ? viewModel.isActive : null;
                updateLiveDataRegistration(3, visibleData);
                visible = ViewDataBinding.safeUnbox(visibleData != null ? (Boolean) visibleData.getValue() : null);
            } else {
                visible = false;
            }
            // 0x70 = tabState (16) + view model + all.
            if ((flags & 0x70L) != 0L) {
                MutableLiveData<List<ListItem>> menuItemsData = viewModel != null ? viewModel.tabState : null;
                updateLiveDataRegistration(4, menuItemsData);
                menuItems = menuItemsData != null ? menuItemsData.getValue() : null;
            } else {
                menuItems = null;
            }
        } else {
            menuItems = null;
            badges = null;
            backgroundColor = 0;
            selectedColor = 0;
            visible = false;
            badgeTextColor = 0;
            itemColor = 0;
            badgeBackgroundColor = 0;
            selectedItemId = null;
        }
        // GONE rather than INVISIBLE, so an inactive bar gives up its layout space.
        if ((0x68L & flags) != 0L) {
            this.navigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Background and item colours follow the theme; with no theme they become 0, a fully
        // transparent colour.
        if ((flags & 0x64L) != 0L) {
            this.navigationView.setBackground(new ColorDrawable(backgroundColor));
            BottomNavigationView navBar = this.navigationView;
            Number checkedColor = selectedColor;
            Number defaultColor = itemColor;
            Intrinsics.checkNotNullParameter(navBar, "view");
            // Pairs are built in priority order: checked, then pressed, then the empty state array
            // that matches any state. ColorStateList returns the colour of the first matching
            // entry, so the catch-all must stay last or it would hide the selected colour.
            Pair[] pairs = new Pair[3];
            Pair checkedPair;
            if (checkedColor != null) {
                int intValue = checkedColor.intValue();
                int[] states = {android.R.attr.state_checked};
                Integer color = intValue;
                checkedPair = new Pair<>(states, color);
            } else {
                checkedPair = null;
            }
            pairs[0] = checkedPair;
            Pair pressedPair;
            if (checkedColor != null) {
                int intValue = checkedColor.intValue();
                int[] states = {android.R.attr.state_pressed};
                Integer color = intValue;
                pressedPair = new Pair<>(states, color);
            } else {
                pressedPair = null;
            }
            pairs[1] = pressedPair;
            Pair defaultPair;
            if (defaultColor != null) {
                int intValue = defaultColor.intValue();
                int[] states = new int[0];
                Integer color = intValue;
                defaultPair = new Pair<>(states, color);
            } else {
                defaultPair = null;
            }
            pairs[2] = defaultPair;
            // checkedColor and defaultColor are boxed from int locals and so are never null; all
            // three pairs pass this filter.
            Pair[] presentPairs = (Pair[]) ArraysKt.filterNotNull(pairs).toArray(new Pair[0]);
            Pair[] statesToColors = Arrays.copyOf(presentPairs, presentPairs.length);
            Intrinsics.checkNotNullParameter(statesToColors, "statesToColors");
            ArrayList stateList = new ArrayList<>(statesToColors.length);
            ArrayList colorList = new ArrayList<>(statesToColors.length);
            // Splits the pairs into the parallel arrays ColorStateList needs. Example: selected
            // 0xFF2196F3 and item 0xFF757575 give states {checked}, {pressed}, {} with colours
            // 0xFF2196F3, 0xFF2196F3, 0xFF757575, so checked and pressed items share one colour.
            for (Pair pair : statesToColors) {
                stateList.add(pair.getFirst());
                colorList.add(pair.getSecond());
            }
            int[][] stateArray = (int[][]) stateList.toArray(new int[0][]);
            int[] colorArray = new int[colorList.size()];
            Iterator iterator = colorList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                colorArray[index] = ((Number) iterator.next()).intValue();
                index++;
            }
            ColorStateList itemColors = new ColorStateList(stateArray, colorArray);
            // One list tints both text and icon, so labels and icons change colour together.
            navBar.setItemTextColor(itemColors);
            navBar.setItemIconTintList(itemColors);
        }
        if ((0x70L & flags) != 0L) {
            BottomNavigationView navView = this.navigationView;
            Intrinsics.checkNotNullParameter(navView, "view");
            // menuItems is null before a view model is bound or while tabState has no value; the
            // menu is then left empty.
            if (menuItems == null) {
                menuItems = java.util.Collections.emptyList();
            }
            // The whole menu is cleared and recreated on each tabState or view-model change, so
            // items from a previous list never linger.
            navView.getMenu().clear();
            int index = 0;
            for (Object element : menuItems) {
                // The counter doubles as the menu order, so items appear in list order; the
                // negative check catches int overflow of the counter.
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ListItem itemViewModel = (ListItem) element;
                // Group 0 and order = list position; the item id comes from the list item and is
                // the id that selectedTab and getSelectedItemId refer to.
                MenuItem add = navView.getMenu().add(0, itemViewModel.itemId, index, itemViewModel.title);
                Resources resources = navView.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                Number iconRes = itemViewModel.iconRes;
                StateListDrawable drawable;
                if (iconRes != null) {
                    int intValue = iconRes.intValue();
                    // The selected-state drawable is added before the stateless one because
                    // StateListDrawable uses the first matching entry; reversed, the default icon
                    // would match every state. With no selectedIconRes the one icon is used in
                    // every state.
                    drawable = new StateListDrawable();
                    Number selectedIconRes = itemViewModel.selectedIconRes;
                    if (selectedIconRes != null) {
                        int selectedValue = selectedIconRes.intValue();
                        drawable.addState(new int[]{android.R.attr.state_selected}, resources.getDrawable(selectedValue));
                    }
                    drawable.addState(new int[0], resources.getDrawable(intValue));
                } else {
                    // Without iconRes the item gets no icon, and selectedIconRes on its own is
                    // ignored.
                    drawable = null;
                }
                if (drawable != null) {
                    add.setIcon(drawable);
                }
                // Each item gets its own listener bound to its list item and the bar.
                add.setOnMenuItemClickListener(new MenuItemClickListener(itemViewModel, navView));
                index = nextIndex;
            }
        }
        // Runs after the menu rebuild, so the id is looked up among the items just added.
        if ((flags & 0x62L) != 0L) {
            BottomNavigationView navBar = this.navigationView;
            Intrinsics.checkNotNullParameter(navBar, "view");
            // A null selectedTab leaves the bar's selection as is. Comparing with the current id
            // first means a value that SelectionCallback just wrote back from this bar is not
            // selected a second time.
            if (selectedItemId != null) {
                int currentItemId = navBar.getSelectedItemId();
                if (selectedItemId.intValue() != currentItemId) {
                    navBar.setSelectedItemId(selectedItemId.intValue());
                }
            }
        }
        // Only bit 64 (constructor or invalidateAll) installs the listener; a view-model change
        // alone does not replace it.
        if ((0x40L & flags) != 0L) {
            BottomNavigationView navView = this.navigationView;
            androidx.databinding.InverseBindingListener callback = this.selectionCallback;
            Intrinsics.checkNotNullParameter(navView, "view");
            navView.setOnItemSelectedListener(new SelectionListener(navView, callback));
        }
        // Badges are matched to menu items by position: entry i of the badge list belongs to the
        // item at menu position i.
        if ((flags & 0x65L) != 0L) {
            BottomNavigationView navBar = this.navigationView;
            Number badgeBackground = badgeBackgroundColor;
            Number badgeText = badgeTextColor;
            Intrinsics.checkNotNullParameter(navBar, "view");
            // A null or empty badge list changes nothing, so badges shown before stay as they
            // were.
            if (!(badges == null || badges.isEmpty())) {
                Menu menu = navBar.getMenu();
                Intrinsics.checkNotNullExpressionValue(menu, "getMenu(...)");
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem item = menu.getItem(i);
                    Intrinsics.checkNotNullExpressionValue(item, "getItem(index)");
                    // Items past the end of a shorter list count as Empty. Example: two badges for
                    // four items hides any badges on items 3 and 4.
                    StatusResult badge = (StatusResult) CollectionsKt.getOrNull(badges, i);
                    if (badge == null) {
                        badge = StatusResult.Empty.INSTANCE;
                    }
                    boolean hidden = Intrinsics.areEqual(badge, StatusResult.Empty.INSTANCE);
                    // Empty only hides a badge that already exists; it never creates one.
                    if (hidden) {
                        int itemId = item.getItemId();
                        BadgeDrawable existing = navBar.getBadge(itemId);
                        if (existing != null) {
                            Boolean hiddenFlag = Boolean.FALSE;
                            existing.setVisible(hiddenFlag);
                        }
                    } else if (badge instanceof StatusResult.Indexed) {
                        int itemId = item.getItemId();
                        if (itemId == -1) {
                            throw new IllegalArgumentException(itemId + " is not a valid view id");
                        }
                        BadgeDrawable navBadge = navBar.getOrCreateBadge(itemId);
                        // Negative counts are clamped to 0, e.g. index -3 shows as 0.
                        int max = Math.max(0, ((StatusResult.Indexed) badge).index);
                        navBadge.setNumber(max);
                        Boolean shownFlag = Boolean.TRUE;
                        navBadge.setVisible(shownFlag);
                        // Both badge colours are boxed from ints and never null, so they are
                        // always applied; without a theme that means 0 for both.
                        if (badgeBackground != null) {
                            int intValue = badgeBackground.intValue();
                            navBadge.setBackgroundColor(intValue);
                        }
                        if (badgeText != null) {
                            int intValue = badgeText.intValue();
                            navBadge.setBadgeTextColor(intValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the pending bits with 64 rather than adding to them, which is enough because 64 is
     * part of every group mask, so every binding reruns.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Maps a changed LiveData in slot n to bit 1<<n (0 badges → 1, 1 selectedTab → 2, 2 theme → 4,
     * 3 isActive → 8, 4 tabState → 16). Only fieldId 0, a change of the whole value, is handled;
     * anything else returns false and schedules nothing.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            return false;
                        }
                        if (fieldId != 0) {
                            return false;
                        }
                        synchronized (this) {
                            this.dirtyFlags |= 16;
                        }
                        return true;
                    } else if (fieldId == 0) {
                        synchronized (this) {
                            this.dirtyFlags |= 8;
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                } else {
                    return false;
                }
            } else if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            } else {
                return false;
            }
        } else if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * variableId is ignored: any call installs obj as the view model, and an object of another
     * type throws ClassCastException. Bit 32 makes every LiveData-backed group re-register against
     * the new model on the next pass.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.viewModel = (BottomNavigationViewModel) obj;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }

    /**
     * Writes the bar's selected item back to the view model's selectedTab.
     */
    public final class SelectionCallback implements androidx.databinding.InverseBindingListener {
        @Override
        public final void onChange() {
            BottomNavigationViewModel viewModel = (BottomNavigationViewModel) BottomNavBinding.this.viewModel;
            if (viewModel != null) {
                // Does nothing before a view model is set; MutableLiveData.setValue is the
                // main-thread setter.
                viewModel.selectedTab.setValue(navigationView.getSelectedItemId());
            }
        }
    }
}
