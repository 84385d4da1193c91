/*
 * Binds a SplashDialogFragment's viewModel, an ImageSource, into a FrameLayout through
 * RenviTroCreator.setViewModelView. Setting the fragment through setVariable, or calling
 * invalidateAll, marks a bit in mDirtyFlags and requests a rebind. executeBindings then reads
 * viewModel once and applies it; nothing is observed for later changes to that value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import edu.thei.mobile.R;

import app.webviewmodel.ImageSource;
import renvitro.RenviTroCreator;
import db.SplashDialogFragment;

public final class SnackbarAnchorBinding extends SingleViewBinding {
    public static final SparseIntArray VIEW_ID_MAP;
    /**
     * Bit 1 means a new fragment was set and bit 2 means a full rebind; executeBindings acts when
     * either is present.
     */
    public long mDirtyFlags;
    public final FrameLayout snackbarAnchor;

    static {
        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_ID_MAP = viewIdMap;
        viewIdMap.put(R.id.snackbar_anchor, 2);
    }

    public SnackbarAnchorBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, VIEW_ID_MAP));
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ImageSource imageSource = null;
        SplashDialogFragment splashDialogFragment = (SplashDialogFragment) this.data;
        // 3 is 1 | 2. Example: after setVariable with a null fragment, bit 1 matches and the frame
        // is given a null ImageSource.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0 && splashDialogFragment != null) {
            imageSource = splashDialogFragment.viewModel;
        }
        if (changedFlags != 0) {
            RenviTroCreator.setViewModelView(this.snackbarAnchor, imageSource);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
     * No LiveData or observable field is registered here, so no field change ever needs handling.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * Any variable id is accepted, and obj is cast to SplashDialogFragment.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.data = (SplashDialogFragment) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }

    private SnackbarAnchorBinding(View view, Object[] views) {
        // views[2], found through VIEW_ID_MAP by the snackbar_anchor id, goes to the superclass;
        // views[1] is the frame that receives the view model.
        super(view, (FrameLayout) views[2]);
        this.mDirtyFlags = -1L;
        ((CoordinatorLayout) views[0]).setTag(null);
        FrameLayout frameLayout = (FrameLayout) views[1];
        this.snackbarAnchor = frameLayout;
        frameLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
