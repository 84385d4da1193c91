/*
 * Binds a FullscreenPluginViewModel to the main drawer layout, its loading frame and its
 * fullscreen frame. Bits 0x1 to 0x8 belong to local fields 0 to 3, 0x10 to a new view model and
 * 0x20 to a full refresh. executeBindings opens or closes the drawer, sets its lock mode and
 * passes null to RenviTroCreator.setViewModelView for both frames. Every local field is registered
 * with null and every Boolean is read as null, so a pass reaching those blocks closes the drawer
 * and locks it closed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import app.ui.DrawerBindings;

import com.google.android.material.appbar.AppBarLayout;

import edu.thei.mobile.R;

import renvitro.RenviTroCreator;

import app.ui.listeners.DrawerStateListener;

import welbemex.kurogo.views.FullScreenLoader;

import plugin.FullscreenPluginViewModel;

public final class MainDrawerBinding extends DrawerLayoutBinding implements DrawerStateListener.DrawerStateCallback {

    /**
     * Maps the ids of views found by id rather than by tag to array slots 4 to 8 for mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout loadingFrame;

    public final FrameLayout fullscreenFrame;

    public final DrawerStateListener callback;

    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.anchor, 5);
        sViewsWithIds.put(R.id.content_frame, 6);
        sViewsWithIds.put(R.id.customViewContainer, 7);
        sViewsWithIds.put(R.id.module_loading_indicator, 8);
    }

    public MainDrawerBinding(View view) {
        // Nine slots: 0 the root ConstraintLayout, 1 the loading frame, 2 the drawer, 3 the
        // fullscreen frame, 4 to 8 the views listed in sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
    }

    private MainDrawerBinding(View view, Object[] bindings) {
        // Slots 6, 7 and 2 become the base class's content frame, custom view container and drawer
        // layout.
        super(view, 4, (FrameLayout) bindings[6], (FrameLayout) bindings[7], (DrawerLayout) bindings[2]);
        View anchor = (View) bindings[5];
        AppBarLayout appBarLayout = (AppBarLayout) bindings[4];
        FullScreenLoader loader = (FullScreenLoader) bindings[8];
        drawerLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        loadingFrame = (FrameLayout) bindings[1];
        loadingFrame.setTag(null);
        fullscreenFrame = (FrameLayout) bindings[3];
        fullscreenFrame.setTag(null);

        view.setTag(R.id.dataBinding, this);

        // One listener for the binding's lifetime; it is attached to the drawer only on a full
        // refresh (0x20).
        callback = new DrawerStateListener(this);
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final void setDrawerOpen(boolean opened) {
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        int opened = 0;
        int unlocked;
        if ((dirty & 0x3fL) != 0) {
            if ((dirty & 0x31L) != 0) {
                // Registering null drops any observation on local field 0; the same holds for
                // fields 1 to 3 below.
                updateLiveDataRegistration(0, null);
            }
            if ((dirty & 0x3eL) != 0) {
                updateLiveDataRegistration(3, null);
                int openedValue;
                if ((dirty & 0x3aL) != 0) {
                    updateLiveDataRegistration(1, null);
                    openedValue = ViewDataBinding.safeUnbox((Boolean) null) ? 1 : 0;
                } else {
                    openedValue = 0;
                }

                if ((dirty & 0x3cL) != 0) {
                    updateLiveDataRegistration(2, null);
                    // safeUnbox maps the null Boolean to false, so both reads give 0.
                    opened = ViewDataBinding.safeUnbox((Boolean) null) ? 1 : 0;
                }
                // the lock state reuses the value read above, the open state takes the first one
                unlocked = opened;
                opened = openedValue;
            } else {
                unlocked = 0;
            }
        } else {
            unlocked = 0;
        }
        if ((dirty & 0x20L) != 0) {
            DrawerBindings.setDrawerOpenListener(drawerLayout, callback);
        }
        if ((dirty & 0x3aL) != 0) {
            if (opened != 0) {
                // The drawer side comes from the layout's foreground gravity.
                drawerLayout.openDrawer(drawerLayout.getForegroundGravity());
            } else {
                drawerLayout.closeDrawer(drawerLayout.getForegroundGravity());
            }
        }
        if ((dirty & 0x3cL) != 0) {
            // Lock mode is unlocked XOR 1: a value of 1 gives DrawerLayout.LOCK_MODE_UNLOCKED (0),
            // and 0 gives LOCK_MODE_LOCKED_CLOSED (1).
            drawerLayout.setDrawerLockMode(unlocked ^ 1);
        }
        if ((dirty & 0x31L) != 0) {
            RenviTroCreator.setViewModelView(loadingFrame, null);
        }
        if ((dirty & 0x38L) != 0) {
            RenviTroCreator.setViewModelView(fullscreenFrame, null);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Local field ids 0 to 3 map to bits 0x1, 0x2, 0x4 and 0x8 when fieldId is 0; anything else
     * returns false and leaves the flags unchanged.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    LiveData data = (LiveData) object;
                    if (fieldId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        dirtyFlags |= 0x8L;

                        return true;
                    }
                }
                LiveData data2 = (LiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 0x4L;

                    return true;
                }
            }
            LiveData data3 = (LiveData) object;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                dirtyFlags |= 0x2L;

                return true;
            }
        }
        LiveData data4 = (LiveData) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;

            return true;
        }
    }

    /**
     * Casts to FullscreenPluginViewModel, so other types throw ClassCastException; bit 0x10 is in
     * every value mask, so every block except the listener setup runs again.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        mViewModel = (FullscreenPluginViewModel) obj;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
        return true;
    }
}
