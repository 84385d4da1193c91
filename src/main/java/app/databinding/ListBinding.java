/*
 * Binds a NavigationMenuViewModel to a menu screen: a constraint layout whose background comes
 * from the theme in the model's settings LiveData, a RecyclerView filled with the model's
 * menuItems, and a busy indicator shown while that list is null or empty. Both LiveData values are
 * observed as local fields 0 and 1. onFieldChange turns their changes into dirty bits 1 and 2,
 * setVariable sets bit 4, and construction or invalidateAll sets bit 8. executeBindings reads only
 * the parts whose bits are set, so a settings change repaints the background without touching the
 * list, and vice versa.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.RecyclerBindings;
import app.webviewmodel.NavigationMenuViewModel;
import edu.thei.mobile.R;
import site.theme.NavigationMenuTheme;
import viewmodel.BaseViewModel;

import java.util.List;

import welbemex.kurogo.views.BusyBox;

public final class ListBinding extends BaseViewBinding {
    // 1: settings changed, 2: menu items changed, 4: view model set, 8: initial binding.
    public long mDirtyFlags = -1L;
    /**
     * Slot 0 of the mapped bindings is the constraint layout, slot 1 the RecyclerView and slot 2
     * the busy box, whatever the field numbers suggest.
     */
    public final ConstraintLayout mboundView1;
    public final RecyclerView mboundView3;
    public final BusyBox mboundView2;

    public ListBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 3, null, null));
    }

    private ListBinding(View rootView, Object[] bindings) {
        super(2, rootView, null);
        this.mboundView1 = (ConstraintLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.mboundView3 = (RecyclerView) bindings[1];
        this.mboundView3.setTag(null);
        this.mboundView2 = (BusyBox) bindings[2];
        this.mboundView2.setTag(null);
        rootView.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NavigationMenuViewModel aViewModel = (NavigationMenuViewModel) this.viewModel;
        int backgroundColor = 0;
        boolean showBusy;
        NavigationMenuTheme theme;
        int themeMissing;
        List menuItems;
        // Bits 1, 2, 4 and 8 are the only inputs; with none of them set, nothing is read or
        // written.
        if ((0xfL & dirtyFlags) != 0L) {
            // Mask 0xd covers settings, view model and initial, the cases in which the background
            // must be recomputed.
            long settingsChanged = dirtyFlags & 0xdL;
            showBusy = true;
            if (settingsChanged != 0L) {
                androidx.lifecycle.LiveData settings;
                if (aViewModel != null) {
                    settings = aViewModel.settings;
                } else {
                    settings = null;
                }
                // Points the observer for field 0 at the current settings LiveData, so its later
                // changes come back through onFieldChange with id 0.
                updateLiveDataRegistration(0, settings);
                if (settings != null) {
                    theme = (NavigationMenuTheme) settings.getValue();
                } else {
                    theme = null;
                }
                if (theme == null) {
                    themeMissing = 1;
                } else {
                    themeMissing = 0;
                }
                // Internal bit 0x20 selects the default color resource and 0x10 the theme's link
                // background color; both exist only for this pass.
                if (settingsChanged != 0L) {
                    if (themeMissing != 0) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
            } else {
                themeMissing = 0;
                theme = null;
            }
            // Mask 0xe covers menu items, view model and initial; a settings-only change skips the
            // list entirely.
            if ((dirtyFlags & 0xeL) != 0L) {
                MediatorLiveData<List<BaseViewModel>> menuItemsData;
                if (aViewModel != null) {
                    menuItemsData = aViewModel.menuItems;
                } else {
                    menuItemsData = null;
                }
                // Field 1 tracks the menu items LiveData, which onFieldChange maps to bit 2.
                updateLiveDataRegistration(1, menuItemsData);
                if (menuItemsData != null) {
                    menuItems = menuItemsData.getValue();
                } else {
                    menuItems = null;
                }
                // The busy box stays visible for a null or empty list and hides once an item
                // arrives; for example, an empty list keeps it shown, while three items hide it.
                if (menuItems != null && menuItems.size() != 0) {
                    showBusy = false;
                }
            } else {
                showBusy = false;
                menuItems = null;
            }
        } else {
            showBusy = false;
            themeMissing = 0;
            menuItems = null;
            theme = null;
        }
        int themeBackgroundColor = (0x10L & dirtyFlags) != 0L && theme != null ? theme.linkBackgroundColor : 0;
        long settingsChanged = dirtyFlags & 0xdL;
        if (settingsChanged != 0L) {
            // Example: with no theme in settings the background is
            // R.color.defaultNavmenuBackgroundColor; with a theme it is that theme's
            // linkBackgroundColor.
            backgroundColor = themeMissing != 0 ? this.mboundView1.getContext().getColor(R.color.defaultNavmenuBackgroundColor) : themeBackgroundColor;
        }
        if (settingsChanged != 0L) {
            this.mboundView1.setBackground(new ColorDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            // Items and busy state are applied together, and only when bit 2, 4 or 8 was set.
            RecyclerBindings.setItems(this.mboundView3, menuItems);
            this.mboundView2.setVisibility(showBusy ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A full rebind sets the initial bit, which falls in both masks 0xd and 0xe, so
            // background and list are both refreshed.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        // Only a notification with id 0 on field 0 or 1 sets a bit and returns true; any other id
        // or field returns false and schedules nothing.
        boolean z = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MediatorLiveData menuItems = (MediatorLiveData) obj;
            if (i == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    z = true;
                }
            }
            return z;
        }
        LiveData settings = (LiveData) obj;
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // The variable id is ignored; the object must be a NavigationMenuViewModel, and bit 4
        // makes both LiveData values be re-registered and re-read.
        this.viewModel = (NavigationMenuViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }
}
