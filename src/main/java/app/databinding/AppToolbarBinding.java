/*
 * Binds a ToolbarViewModel to a toolbar, its root ConstraintLayout and a logo ImageView. Seven
 * LiveData sources on the view model are observed as local fields. When one changes, onFieldChange
 * sets that field's bit in dirtyFlags, and a later executeBindings reads only the sources whose
 * masks match and pushes their values onto the views. setVariable sets a bit that every value mask
 * includes, and invalidateAll sets one that every mask includes. Navigation clicks come back
 * through onItemClick, which runs the action actionResult holds at the moment of the click.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.toolbar.DrawableTint;
import app.toolbar.LoginAction;
import app.toolbar.LogoutAction;
import app.toolbar.MenuAction;
import app.toolbar.MenuEntry;
import app.toolbar.MenuIconTarget;
import app.toolbar.MenuItemClickHandler;
import app.toolbar.MenuItemClickListener;
import app.toolbar.NoAction;
import app.toolbar.RefreshAction;
import app.toolbar.SearchAction;
import app.toolbar.ToolbarViewModel;
import app.ui.ImageLoader;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;

import androidx.core.view.MenuItemCompat;

import edu.thei.mobile.R;

import kotlin.NoWhenBranchMatchedException;

import java.util.List;

import renvitro.RenviTroCreator;

import app.ui.listeners.ClickListener;


import welbemex.kurogo.views.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

import site.theme.TopNavigationBarTheme;

import app.tabs.StatusResult;

public final class AppToolbarBinding extends BaseBinding implements ClickListener.ClickCallback {

    /**
     * Binding slot 0; its visibility follows the view model's isVisible value.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding slot 2; shows the image whose URL is read as a String from the view model's
     * mergedMenu LiveData.
     */
    public final ImageView logoView;

    /**
     * Created once with id 1 and installed as the toolbar's navigation listener only on a full
     * refresh; it forwards clicks to onItemClick, which ignores the id.
     */
    public final ClickListener navigationClickListener;

    /**
     * Pending-change bits, read and written under synchronized(this): 0x1 to 0x40 stand for local
     * fields 0 to 6, 0x80 for a new view model and 0x100 for a full refresh; the constructor
     * replaces the initial -1 with 0x100 before the first rebind.
     */
    public long dirtyFlags = -1L;

    /**
     * mapBindings collects three tagged views from the inflated layout: slot 0 the root
     * ConstraintLayout, slot 1 the toolbar and slot 2 the logo.
     */
    public AppToolbarBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    private AppToolbarBinding(View view, Object[] bindings) {
        // The toolbar from slot 1 goes to the base class and is reached afterwards through
        // parentView.
        super(view, 7, (Toolbar) bindings[1]);

        rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to locate these views.
        rootLayout.setTag(null);
        logoView = (ImageView) bindings[2];
        logoView.setTag(null);
        ((Toolbar) parentView).setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        view.setTag(R.id.dataBinding, this);

        navigationClickListener = new ClickListener(this, 1);

        // Marks a full refresh so the first pass runs every block, including installing the
        // navigation listener.
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int id) {
        // The action is looked up at click time rather than cached, so a click runs whatever
        // actionResult holds now; a missing view model, LiveData or value makes the click do
        // nothing.
        ToolbarViewModel toolbarViewModel = (ToolbarViewModel) item;
        if (toolbarViewModel != null) {
            LiveData actionResult = toolbarViewModel.actionResult;
            if (actionResult != null) {
                MenuAction navigationAction = (MenuAction) actionResult.getValue();
                if (navigationAction != null) {
                    navigationAction.action.invoke();
                }
            }
        }
    }

    /**
     * Maps local field id n (0 to 6) to dirty bit 1 << n, e.g. 0 gives 0x1 and 6 gives 0x40, and
     * returns true to request a rebind; any other id, or a fieldId other than 0, returns false and
     * leaves the flags unchanged.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId != 5) {
                                if (localFieldId != 6) {
                                    return false;
                                }
                                LiveData data = (LiveData) object;
                                if (fieldId != 0) {
                                    return false;
                                }
                                synchronized (this) {
                                    dirtyFlags |= 0x40L;

                                    return true;
                                }
                            }
                            LiveData data2 = (LiveData) object;
                            if (fieldId != 0) {
                                return false;
                            }
                            synchronized (this) {
                                dirtyFlags |= 0x20L;

                                return true;
                            }
                        }
                        LiveData data3 = (LiveData) object;
                        if (fieldId != 0) {
                            return false;
                        }
                        synchronized (this) {
                            dirtyFlags |= 0x10L;

                            return true;
                        }
                    }
                    LiveData data4 = (LiveData) object;
                    if (fieldId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        dirtyFlags |= 0x8L;

                        return true;
                    }
                }
                LiveData data5 = (LiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 0x4L;

                    return true;
                }
            }
            LiveData data6 = (LiveData) object;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                dirtyFlags |= 0x2L;

                return true;
            }
        }
        LiveData data7 = (LiveData) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;

            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        MenuAction navigationAction;
        int textColor;
        int backgroundColor;
        boolean isDark;
        String logoUrl;
        boolean isVisible;
        Boolean showIcon;
        boolean showNavigationIcon;
        String title;
        List menuItems;

        // Snapshot and clear happen in one locked step, so a change that arrives while views are
        // updated sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        ToolbarViewModel toolbarViewModel = (ToolbarViewModel) item;
        // 0x1ff covers every bit; with nothing dirty all values keep their defaults and no view
        // block below matches.
        if ((0x1ffL & dirty) != 0) {
            // Both actionResult (0x1) and currentAction (0x10) require the action, because the
            // navigation icon depends on both.
            long actionDirty = dirty & 0x191L;
            if (actionDirty != 0) {
                LiveData<MenuAction> actionResult;
                if (toolbarViewModel != null) {
                    actionResult = toolbarViewModel.actionResult;
                } else {
                    actionResult = null;
                }
                // Re-registers local field 0 on the current LiveData; with no view model, null is
                // passed and the previous observation is dropped.
                updateLiveDataRegistration(0, actionResult);

                if (actionResult != null) {
                    navigationAction = actionResult.getValue();
                } else {
                    navigationAction = null;
                }
            } else {
                navigationAction = null;
            }
            // The theme is read when the theme (0x2), menu (0x40) or currentAction (0x10) bit is
            // set, since isDark also feeds the menu icons and the navigation icon tint.
            if ((dirty & 0x1d2L) != 0) {
                LiveData toolbarSource;
                if (toolbarViewModel != null) {
                    toolbarSource = toolbarViewModel.toolbarSource;
                } else {
                    toolbarSource = null;
                }
                updateLiveDataRegistration(1, toolbarSource);

                TopNavigationBarTheme topNavigationBarTheme = toolbarSource != null ? (TopNavigationBarTheme) toolbarSource.getValue() : null;
                // Colours are taken only when the theme bit itself is dirty; otherwise they stay 0
                // and are never applied, because the colour block uses the same 0x182 mask.
                if ((dirty & 0x182L) != 0 && topNavigationBarTheme != null) {
                    textColor = topNavigationBarTheme.textColor;
                    backgroundColor = topNavigationBarTheme.backgroundColor;
                } else {
                    textColor = 0;
                    backgroundColor = 0;
                }
                // isDark comes from RenviTroCreator.isDarkTheme and is computed even when the
                // theme value is null.
                isDark = RenviTroCreator.isDarkTheme(topNavigationBarTheme);
            } else {
                textColor = 0;
                backgroundColor = 0;
                isDark = false;
            }
            if ((dirty & 0x184L) != 0) {
                LiveData logoData;
                if (toolbarViewModel != null) {
                    logoData = toolbarViewModel.mergedMenu;
                } else {
                    logoData = null;
                }
                updateLiveDataRegistration(2, logoData);
                logoUrl = logoData != null ? (String) logoData.getValue() : null;
            } else {
                logoUrl = null;
            }
            if ((dirty & 0x188L) != 0) {
                LiveData<Boolean> visibleData;
                if (toolbarViewModel != null) {
                    visibleData = toolbarViewModel.isVisible;
                } else {
                    visibleData = null;
                }
                updateLiveDataRegistration(3, visibleData);
                // safeUnbox turns a null Boolean into false, so a missing view model or unset
                // value hides the root layout.
                isVisible = ViewDataBinding.safeUnbox(visibleData != null ? visibleData.getValue() : null);
            } else {
                isVisible = false;
            }
            if ((dirty & 0x193L) != 0) {
                LiveData showIconData;
                if (toolbarViewModel != null) {
                    showIconData = toolbarViewModel.currentAction;
                } else {
                    showIconData = null;
                }
                updateLiveDataRegistration(4, showIconData);

                showIcon = showIconData != null ? (Boolean) showIconData.getValue() : null;
                // showNavigationIcon is taken from currentAction only when the action bits are
                // dirty; a theme change alone (0x2) gives actionDirty 0 and leaves it false, but
                // then the icon block does not run either, since 0x2 is not in 0x191.
                showNavigationIcon = actionDirty != 0 ? ViewDataBinding.safeUnbox(showIcon) : false;
            } else {
                showNavigationIcon = false;
                showIcon = null;
            }
            if ((dirty & 0x1a0L) != 0) {
                LiveData titleData;
                if (toolbarViewModel != null) {
                    titleData = toolbarViewModel.titleSource;
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(5, titleData);

                title = null;
                if (titleData != null) {
                    title = (String) titleData.getValue();
                }
            } else {
                title = null;
            }
            // Menu items are rebuilt on menu changes (0x40) and also on theme changes (0x2),
            // because icon darkness depends on the theme.
            if ((dirty & 0x1c2L) != 0) {
                LiveData<List<MenuEntry>> menuData;
                if (toolbarViewModel != null) {
                    menuData = toolbarViewModel.menuItems;
                } else {
                    menuData = null;
                }
                updateLiveDataRegistration(6, menuData);

                menuItems = null;
                if (menuData != null) {
                    menuItems = menuData.getValue();
                }
            } else {
                menuItems = null;
            }
        } else {
            menuItems = null;
            showNavigationIcon = false;
            isVisible = false;
            textColor = 0;
            backgroundColor = 0;
            navigationAction = null;
            isDark = false;
            logoUrl = null;
            showIcon = null;
            title = null;
        }
        // Each block below applies only the values whose bits are dirty; e.g. a title change sets
        // 0x20, which matches only the 0x1a0 title block.
        if ((dirty & 0x188L) != 0) {
            // Hidden uses GONE, so the layout takes no space.
            rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if ((dirty & 0x184L) != 0) {
            ImageLoader.loadImageUri(logoView, logoUrl, ImageView.ScaleType.CENTER_INSIDE);
        }
        if ((dirty & 0x182L) != 0) {
            ((Toolbar) parentView).setBackground(new ColorDrawable(backgroundColor));
            ((Toolbar) parentView).setTitleTextColor(textColor);
            {
                // The overflow icon is tinted opaque black (0xFF000000) on a dark theme and opaque
                // white (-1, i.e. 0xFFFFFFFF) otherwise; a toolbar without an overflow icon is
                // left untouched.
                androidx.appcompat.widget.Toolbar toolbar = (Toolbar) parentView;
                Boolean bool3 = isDark;
                int tint = Intrinsics.areEqual(bool3, Boolean.TRUE) ? 0xFF000000 : -1;
                final Drawable overflowIcon = toolbar.getOverflowIcon();
                if (overflowIcon != null) {
                    DrawableTint.setTint(overflowIcon, tint);
                }
            }
        }
        if ((dirty & 0x181L) != 0) {
            androidx.appcompat.widget.Toolbar toolbar = (Toolbar) parentView;
            // Content description by action type: LogoutAction gives browser_back, RefreshAction
            // close, SearchAction open_drawer and LoginAction close_drawer; any other value,
            // including null, passes 0.
            toolbar.setNavigationContentDescription((navigationAction instanceof LogoutAction ? R.string.browser_back : (navigationAction instanceof RefreshAction ? R.string.close : (navigationAction instanceof SearchAction ? R.string.open_drawer : (navigationAction instanceof LoginAction ? R.string.close_drawer : 0)))));
        }
        if ((dirty & 0x1a0L) != 0) {
            ((Toolbar) parentView).setTitle(title);
        }
        // The listener object never changes, so it is installed only on a full refresh (0x100) and
        // not when the view model is replaced.
        if ((dirty & 0x100L) != 0) {
            ((Toolbar) parentView).setNavigationOnClickListener(navigationClickListener);
        }
        if ((dirty & 0x1c2L) != 0) {
            {
                Toolbar toolbar = (Toolbar) parentView;
                Boolean bool3 = isDark;
                // The menu is cleared and rebuilt from scratch on each pass, so items, listeners
                // and icons do not pile up across updates.
                toolbar.getMenu().clear();
                final boolean darkIcons;
                // bool3 is autoboxed from the primitive isDark, so it is never null here and
                // darkIcons equals isDark.
                if (bool3 != null) {
                    darkIcons = bool3;
                } else {
                    darkIcons = false;
                }
                // A null list is treated as empty, leaving the menu with no items.
                if (menuItems == null) {
                    menuItems = java.util.Collections.emptyList();
                }
                for (final MenuEntry entry : (List<MenuEntry>) menuItems) {
                    final MenuItem add = toolbar.getMenu().add(entry.title);
                    // Each item gets its own handler bound to its entry, so a click acts on the
                    // entry the item was built from.
                    MenuItemClickHandler clickHandler = new MenuItemClickHandler(entry);
                    add.setOnMenuItemClickListener(new MenuItemClickListener(clickHandler));
                    // Enum ordinal to MenuItem show-as-action flag: 0 gives SHOW_AS_ACTION_ALWAYS
                    // (2), 1 gives SHOW_AS_ACTION_IF_ROOM (1), 2 gives SHOW_AS_ACTION_NEVER (0);
                    // any other ordinal throws NoWhenBranchMatchedException.
                    int ordinal = entry.displayMode.ordinal();
                    int showAsAction;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw new NoWhenBranchMatchedException();
                            }
                            showAsAction = 0;
                        } else {
                            showAsAction = 1;
                        }
                    } else {
                        showAsAction = 2;
                    }

                    add.setShowAsAction(showAsAction);
                    final MenuEntry.Icon icon = entry.icon;
                    final StatusResult statusResult = entry.badge;
                    // Entries with an icon URL are loaded through Picasso into a MenuIconTarget;
                    // the others get their resource id set directly.
                    if (icon.url != null) {
                        // The remote icon is resized to a square twice the intrinsic height of
                        // menu_user_legacy, e.g. a 24 px drawable gives 48 by 48.
                        final int size = toolbar.getResources().getDrawable(R.drawable.menu_user_legacy).getIntrinsicHeight() * 2;
                        final MenuIconTarget menuIconTarget = new MenuIconTarget(toolbar, add, darkIcons);
                        toolbar.getTag(R.id.toolbar_user_menu_picasso_target);
                        // Picasso keeps only a weak reference to targets, so storing the target as
                        // a toolbar tag holds it during the load; each URL entry replaces the
                        // previous target under the same tag.
                        toolbar.setTag(R.id.toolbar_user_menu_picasso_target, menuIconTarget);
                        final RequestCreator loadWithResize = Picasso.get().load(icon.url);
                        loadWithResize.resize(size, size);
                        final int placeholder = icon.resId;
                        // A URL icon must carry a non-zero resource id to serve as placeholder; 0
                        // throws IllegalArgumentException before into() starts the load.
                        if (placeholder == 0) {
                            throw new IllegalArgumentException("Placeholder image resource invalid.");
                        }
                        loadWithResize.placeholder(placeholder);
                        loadWithResize.into(menuIconTarget);
                    }
                    else {
                        add.setIcon(icon.resId);
                    }
                    final int itemId = add.getItemId();
                    StatusResult.Indexed unreadCount;
                    // Only an indexed status yields a badge count; any other status, or null,
                    // means no badge for this item.
                    if (statusResult instanceof StatusResult.Indexed) {
                        unreadCount = (StatusResult.Indexed) statusResult;
                    }
                    else {
                        unreadCount = null;
                    }
                    BadgeDrawable forBinding;
                    if (unreadCount != null) {
                        final int count = unreadCount.index;
                        final Context context = toolbar.getContext();
                        forBinding = BadgeDrawable.create(context);
                        forBinding.setContentDescriptionQuantityStringsResource(R.plurals.unread_messages_count_content_description);
                        // Negative counts are clamped, e.g. -3 is shown as 0.
                        final int max = Math.max(0, count);
                        forBinding.setNumber(max);
                        // A single badge is tracked per toolbar under this tag; the stored one is
                        // detached from this item before the new one is attached and stored.
                        final BadgeDrawable previousBadge = (BadgeDrawable) toolbar.getTag(R.id.user_menu_badge_drawable);
                        if (previousBadge != null) {
                            BadgeUtils.detachBadgeDrawable(previousBadge, toolbar, itemId);
                        }
                        toolbar.setTag(R.id.user_menu_badge_drawable, forBinding);
                        BadgeUtils.attachBadgeDrawable(forBinding, toolbar, itemId);
                    } else {
                        forBinding = null;
                    }
                    // Without an unread count, a badge stored under the badge tag is detached
                    // and its offsets are reset to 0.
                    if (forBinding == null) {
                        final BadgeDrawable badgeDrawable3 = (BadgeDrawable) toolbar.getTag(R.id.user_menu_badge_drawable);
                        if (badgeDrawable3 != null) {
                            // Resets the offsets to 0 and detaches the badge from the item view; if the
                            // item view cannot be found, only a warning is logged and the badge stays.
                            BadgeUtils.detachBadgeDrawable(badgeDrawable3, toolbar, itemId);
                        }
                    }
                    // The entry title also serves as the item's content description.
                    MenuItemCompat.setContentDescription(add, entry.title);
                }
            }
        }

        // Navigation icon by action: LogoutAction and LoginAction keep ic_action_back,
        // RefreshAction gives close_white_24dp and SearchAction gives menu; NoAction.EMPTY or null
        // means no icon, and any other action throws NoWhenBranchMatchedException.
        if ((dirty & 0x191L) != 0) {
            {
                Toolbar toolbar = (Toolbar) parentView;
                boolean isBack = navigationAction instanceof LogoutAction;
                Integer iconRes = R.drawable.ic_action_back;
                if (!isBack) {
                    if (navigationAction instanceof RefreshAction) {
                        iconRes = R.drawable.close_white_24dp;
                    } else if (navigationAction instanceof SearchAction) {
                        iconRes = R.drawable.menu;
                    } else if (!(navigationAction instanceof LoginAction)) {
                        if (!Intrinsics.areEqual(navigationAction, NoAction.EMPTY) && navigationAction != null) {
                            throw new NoWhenBranchMatchedException();
                        }
                        iconRes = null;
                    }
                }
                // A false or missing currentAction removes the icon whatever the action is.
                if (!showNavigationIcon) {
                    iconRes = null;
                }
                if (iconRes == null) {
                    toolbar.setNavigationIcon(null);
                } else {
                    toolbar.setNavigationIcon(iconRes.intValue());
                }
            }
        }
        // Runs after the icon block, so the tint or cleared filter applies to the icon just set;
        // it acts only when currentAction is exactly TRUE and the toolbar has a navigation icon.
        if ((dirty & 0x192L) != 0) {
            {
                androidx.appcompat.widget.Toolbar toolbar = (Toolbar) parentView;
                Boolean bool3 = isDark;
                Boolean trueValue = Boolean.TRUE;
                if (Intrinsics.areEqual(showIcon, trueValue)) {
                    final Drawable navigationIcon = toolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        // A dark theme tints the icon opaque black; otherwise any colour filter is
                        // removed.
                        if (Intrinsics.areEqual(bool3, trueValue)) {
                            DrawableTint.setTint(navigationIcon, 0xFF000000);
                        }
                        else {
                            navigationIcon.clearColorFilter();
                        }
                    }
                }
            }
        }
    }


    /**
     * Replaces all pending bits with the full-refresh bit, which every mask in executeBindings
     * includes, and schedules a rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is, until executeBindings takes its snapshot.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts any variable id and casts the value to ToolbarViewModel, so other types throw
     * ClassCastException; bit 0x80 is in every value mask, so the next pass re-reads all seven
     * sources and re-registers observers on the new view model.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        item = (ToolbarViewModel) obj;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
        return true;
    }

}
