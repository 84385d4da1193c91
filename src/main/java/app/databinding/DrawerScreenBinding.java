/*
 * Keeps a drawer screen's views in step with a ScreenViewModel. executeBindings reads the model's
 * items, notices, messages and menu LiveData and places each value into its own frame through
 * RenviTroCreator.setViewModelView. It also sets the DrawerLayout's open state and lock mode from
 * the menu model's menuOpen and title values. Each observed LiveData has a slot, 0 to 5, whose
 * changes reach onFieldChange and set one bit in mDirtyFlags; setVariable and invalidateAll set
 * higher bits, and each ends in requestRebind so executeBindings applies the parts whose masks
 * match. Drawer gestures flow back the other way: drawerListener calls setDrawerOpen, which writes
 * menuOpen, and that change then opens or closes the drawer through the same path.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import edu.thei.mobile.R;

import app.toolbar.ToolbarViewModel;
import app.ui.DrawerBindings;
import app.ui.listeners.DrawerStateListener;
import app.webviewmodel.NavigationMenuViewModel;
import app.webviewmodel.ScreenViewModel;
import renvitro.RenviTroCreator;
import viewmodel.BaseViewModel;

public final class DrawerScreenBinding extends DrawerLayoutBinding implements DrawerStateListener.DrawerStateCallback {
    /**
     * Gives the views that have ids but no bindings the last three of the nine slots mapBindings
     * fills; slots 0 to 5 hold the bound views that the private constructor picks apart.
     */
    public static final SparseIntArray VIEW_ID_MAP;
    public final FrameLayout bottomFrame;
    public final FrameLayout contentFrame2;
    public final DrawerStateListener drawerListener;
    /**
     * Bit set of pending work, guarded by synchronized(this): 1 items, 2 notices, 4 messages, 8
     * menuOpen, 16 title, 32 menu, 64 a new view model, 128 a full rebind.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_ID_MAP = viewIdMap;
        viewIdMap.put(R.id.app_bar_layout, 6);
        viewIdMap.put(R.id.anchor, 7);
        viewIdMap.put(R.id.screen_view_model_custom_view, 8);
    }

    public DrawerScreenBinding(View view) {
        // mapBindings collects nine views into the array that the private constructor reads.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, VIEW_ID_MAP));
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the lock, so a change that arrives during
        // binding sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ScreenViewModel screenViewModel = (ScreenViewModel) this.mViewModel;
        BaseViewModel baseViewModel;
        ToolbarViewModel toolbarViewModel;
        NavigationMenuViewModel navigationMenuViewModel;
        int drawerEnabled;
        BaseViewModel itemsHolder;
        boolean drawerOpen;
        // 255 covers every bit; with nothing dirty, all values stay null or false and no step
        // below runs.
        if ((255 & dirtyFlags) != 0) {
            // 193 is 128 | 64 | 1: a full rebind, a new view model, or a change in items.
            if ((dirtyFlags & 193) != 0) {
                MutableLiveData<BaseViewModel> itemsLiveData;
                if (screenViewModel != null) {
                    itemsLiveData = screenViewModel.items;
                } else {
                    itemsLiveData = null;
                }
                // Registering slot 0 on each pass points the observer at the items LiveData of the
                // current view model, so later changes to it come back through onFieldChange as
                // bit 1.
                updateLiveDataRegistration(0, itemsLiveData);
                if (itemsLiveData != null) {
                    baseViewModel = itemsLiveData.getValue();
                } else {
                    baseViewModel = null;
                }
            } else {
                baseViewModel = null;
            }
            // 194 is 128 | 64 | 2, the notices bit.
            if ((194 & dirtyFlags) != 0) {
                MutableLiveData<? extends BaseViewModel> noticesLiveData;
                if (screenViewModel != null) {
                    noticesLiveData = screenViewModel.notices;
                } else {
                    noticesLiveData = null;
                }
                updateLiveDataRegistration(1, noticesLiveData);
                if (noticesLiveData != null) {
                    itemsHolder = noticesLiveData.getValue();
                } else {
                    itemsHolder = null;
                }
            } else {
                itemsHolder = null;
            }
            // 196 is 128 | 64 | 4; the messages value ends up in contentFrame2.
            if ((196 & dirtyFlags) != 0) {
                MutableLiveData<ToolbarViewModel> messagesLiveData;
                if (screenViewModel != null) {
                    messagesLiveData = screenViewModel.messages;
                } else {
                    messagesLiveData = null;
                }
                updateLiveDataRegistration(2, messagesLiveData);
                if (messagesLiveData != null) {
                    toolbarViewModel = messagesLiveData.getValue();
                } else {
                    toolbarViewModel = null;
                }
            } else {
                toolbarViewModel = null;
            }
            // 248 is 128 | 64 | 32 | 16 | 8. The menu is read whenever it or either of its own
            // LiveData changed, because menuOpen and title can only be reached through the current
            // menu value.
            if ((248 & dirtyFlags) != 0) {
                MutableLiveData<NavigationMenuViewModel> menuLiveData;
                if (screenViewModel != null) {
                    menuLiveData = screenViewModel.menu;
                } else {
                    menuLiveData = null;
                }
                updateLiveDataRegistration(5, menuLiveData);
                if (menuLiveData != null) {
                    navigationMenuViewModel = menuLiveData.getValue();
                } else {
                    navigationMenuViewModel = null;
                }
                // 232 adds only the menuOpen bit 8 to 128 | 64 | 32, so replacing the menu also
                // moves slot 3 onto the new menu's menuOpen.
                if ((dirtyFlags & 232) != 0) {
                    MutableLiveData<Boolean> menuOpenLiveData;
                    if (navigationMenuViewModel != null) {
                        menuOpenLiveData = navigationMenuViewModel.menuOpen;
                    } else {
                        menuOpenLiveData = null;
                    }
                    updateLiveDataRegistration(3, menuOpenLiveData);
                    // safeUnbox turns a null Boolean into false, so a missing menu or menuOpen
                    // value closes the drawer.
                    drawerOpen = ViewDataBinding.safeUnbox(menuOpenLiveData != null ? menuOpenLiveData.getValue() : null);
                } else {
                    drawerOpen = false;
                }
                // 240 is 128 | 64 | 32 | 16. A missing menu or title value gives drawerEnabled 0,
                // which the lock-mode step below turns into a locked drawer.
                if ((dirtyFlags & 240) != 0) {
                    LiveData titleLiveData;
                    if (navigationMenuViewModel != null) {
                        titleLiveData = navigationMenuViewModel.title;
                    } else {
                        titleLiveData = null;
                    }
                    updateLiveDataRegistration(4, titleLiveData);
                    drawerEnabled = ViewDataBinding.safeUnbox(titleLiveData != null ? (Boolean) titleLiveData.getValue() : null) ? 1 : 0;
                } else {
                    drawerEnabled = 0;
                }
            } else {
                navigationMenuViewModel = null;
                drawerOpen = false;
                drawerEnabled = 0;
            }
        } else {
            navigationMenuViewModel = null;
            baseViewModel = null;
            toolbarViewModel = null;
            drawerOpen = false;
            itemsHolder = null;
            drawerEnabled = 0;
        }
        // Applying starts only after every read. Each setter fires only when its own mask matched
        // above, so the null or false defaults of unmatched values are never applied.
        if ((194 & dirtyFlags) != 0) {
            RenviTroCreator.setViewModelView(this.contentFrame, itemsHolder);
        }
        if ((dirtyFlags & 193) != 0) {
            RenviTroCreator.setViewModelView(this.customViewContainer, baseViewModel);
        }
        if ((dirtyFlags & 196) != 0) {
            RenviTroCreator.setViewModelView(this.contentFrame2, toolbarViewModel);
        }
        // 224 is 128 | 64 | 32: bottomFrame changes with the menu itself, not with menuOpen or
        // title.
        if ((dirtyFlags & 224) != 0) {
            RenviTroCreator.setViewModelView(this.bottomFrame, navigationMenuViewModel);
        }
        // Only a full rebind, bit 128 (set by the constructor and invalidateAll), attaches the
        // drawer listener; a new view model keeps the existing one.
        if ((dirtyFlags & 128) != 0) {
            DrawerBindings.setDrawerOpenListener(this.drawerLayout, this.drawerListener);
        }
        // Example: menuOpen set to true gives bit 8, 232 matches, and the drawer opens at the
        // gravity the DrawerLayout reports as its foreground gravity.
        if ((dirtyFlags & 232) != 0) {
            DrawerLayout drawerLayout = this.drawerLayout;
            if (drawerOpen) {
                drawerLayout.openDrawer(drawerLayout.getForegroundGravity());
            } else {
                drawerLayout.closeDrawer(drawerLayout.getForegroundGravity());
            }
        }
        // Example: a title value of true gives drawerEnabled 1 and lock mode 1 ^ 1 = 0.
        if ((dirtyFlags & 240) != 0) {
            // Lock mode 0 leaves the drawer unlocked, 1 keeps it locked closed.
            this.drawerLayout.setDrawerLockMode(drawerEnabled ^ 1);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 128 lies in every mask in executeBindings, so assigning it alone is enough to rebind
            // all views and re-register every LiveData slot.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Maps an observed LiveData slot to its dirty bit: slot n sets bit 1 << n for n from 0 to 5
     * (example: slot 3, menuOpen, sets 8). Only fieldId 0 marks anything; any other fieldId, or an
     * unknown slot, returns false and schedules nothing.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId != 5) {
                                return false;
                            }
                            if (fieldId == 0) {
                                synchronized (this) {
                                    this.mDirtyFlags |= 32;
                                }
                                changed = true;
                            }
                            return changed;
                        }
                        if (fieldId == 0) {
                            synchronized (this) {
                                this.mDirtyFlags |= 16;
                            }
                            changed = true;
                        }
                        return changed;
                    }
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.mDirtyFlags |= 8;
                        }
                        changed = true;
                    }
                    return changed;
                }
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                    }
                    changed = true;
                }
                return changed;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                changed = true;
            }
            return changed;
        }
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Called through drawerListener when the drawer opens or closes. It writes menuOpen of the
     * current menu model, which sets bit 8 and lets executeBindings apply the same state; with no
     * view model or no menu value, nothing happens.
     */
    @Override
    public final void setDrawerOpen(boolean open) {
        ScreenViewModel screenViewModel = (ScreenViewModel) this.mViewModel;
        if (screenViewModel != null) {
            LiveData menuLiveData = screenViewModel.menu;
            if (menuLiveData != null) {
                NavigationMenuViewModel navigationMenuViewModel = (NavigationMenuViewModel) menuLiveData.getValue();
                if (navigationMenuViewModel != null) {
                    navigationMenuViewModel.menuOpen.setValue(Boolean.valueOf(open));
                }
            }
        }
    }

    /**
     * Accepts any variable id and casts obj to ScreenViewModel. Bit 64 is in every mask except the
     * listener one, so a new model rebinds each frame and the drawer state without attaching
     * drawerListener again.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.mViewModel = (ScreenViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }

    private DrawerScreenBinding(View view, Object[] views) {
        // Slots 3, 4 and 2 go to the superclass, which supplies the contentFrame,
        // customViewContainer and drawerLayout used below; 6 equals the number of LiveData slots,
        // 0 to 5, that executeBindings registers.
        super(view, 6, (FrameLayout) views[3], (FrameLayout) views[4], (DrawerLayout) views[2]);
        this.mDirtyFlags = -1L;
        // Clears the layout tags that mapBindings used to find the bound views.
        this.contentFrame.setTag(null);
        this.customViewContainer.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        FrameLayout toolbarFrame = (FrameLayout) views[1];
        this.contentFrame2 = toolbarFrame;
        toolbarFrame.setTag(null);
        FrameLayout menuFrame = (FrameLayout) views[5];
        this.bottomFrame = menuFrame;
        menuFrame.setTag(null);
        this.drawerLayout.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so it can be looked up from
        // the view.
        view.setTag(R.id.dataBinding, this);
        // The listener reports drawer opens and closes to setDrawerOpen on this binding.
        this.drawerListener = new DrawerStateListener(this);
        synchronized (this) {
            // Replaces the -1 set above with bit 128 alone, which already triggers every step,
            // including attaching drawerListener now that it exists.
            this.mDirtyFlags = 128L;
        }
        requestRebind();
    }
}
