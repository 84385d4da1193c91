/*
 * Binds a WebContentViewModel to two frames. The root FrameLayout hosts the controller's view and
 * is shown only for the native browser, and the inner frame hosts the web-view model's view. Flag
 * bit 1 marks a new variable and bit 2 a full invalidation; setVariable and invalidateAll set
 * these bits and request a rebind. executeBindings then reads and clears the flags under the lock
 * before updating the views. No observable fields are tracked, so onFieldChange never marks
 * anything.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import edu.thei.mobile.R;

import app.webviewmodel.ApiRequest;
import app.webviewmodel.WebContentViewModel;
import app.webviewmodel.WebViewViewModel;
import renvitro.RenviTroCreator;

public final class FrameBinding extends SingleViewBinding {
    /**
     * Starts with every bit set; the constructor narrows it to bit 2 so the first pass binds
     * everything.
     */
    public long mDirtyFlags = -1L;
    public final FrameLayout frameLayout;

    public FrameBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    private FrameBinding(View view, Object[] bindings) {
        super(view, (FrameLayout) bindings[1]);
        ((FrameLayout) this.rootView).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.frameLayout = (FrameLayout) bindings[2];
        this.frameLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        ApiRequest toolbarViewModel;
        WebViewViewModel webViewViewModel;
        boolean z;
        // Taking and clearing the flags under the lock means a setVariable that arrives during
        // this pass sets bit 1 again and triggers another rebind instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        WebContentViewModel webContentViewModel = (WebContentViewModel) this.data;
        // With no model, null views are passed and the root frame goes GONE, so it stays hidden
        // until a model with isNativeBrowser set arrives.
        if ((3 & j) == 0 || webContentViewModel == null) {
            z = false;
            toolbarViewModel = null;
            webViewViewModel = null;
        } else {
            z = webContentViewModel.isNativeBrowser;
            toolbarViewModel = webContentViewModel.controller;
            webViewViewModel = webContentViewModel.webViewModel;
        }
        if ((j & 3) != 0) {
            RenviTroCreator.setViewModelView((FrameLayout) this.rootView, toolbarViewModel);
            ((FrameLayout) this.rootView).setVisibility(z ? View.VISIBLE : View.GONE);
            RenviTroCreator.setViewModelView(this.frameLayout, webViewViewModel);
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

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.data = (WebContentViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
        return true;
    }
}
