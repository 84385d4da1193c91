/*
 * Binds a CloseMenuViewModel to one TextView: the model's title becomes the content description,
 * and a click on the view invokes the model's onClick. Bit 1 marks a new model and bit 2 a full
 * rebind. The click listener is installed only on bit 2, while the description follows either bit.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import edu.thei.mobile.R;

import app.ui.listeners.ClickListener;
import usermenu.CloseMenuViewModel;

public final class TextButtonBinding extends ViewModelBinding implements ClickListener.ClickCallback {
    public long mDirtyFlags = -1L;
    public final TextView textView;
    public final ClickListener mCallback1;

    public TextButtonBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 1, null, null));
    }

    private TextButtonBinding(View view, Object[] bindings) {
        super(0, view, null);
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Created once, with this binding as its callback and id 1, and reused for every model.
        this.mCallback1 = new ClickListener(this, 1);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void onItemClick(int i) {
        // The model is read at click time, so a later setVariable changes the target without
        // reinstalling the listener; with no model set, the click does nothing.
        CloseMenuViewModel viewModel = (CloseMenuViewModel) this.viewModel;
        if (viewModel != null) {
            viewModel.onClick.invoke();
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        String str;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CloseMenuViewModel viewModel = (CloseMenuViewModel) this.viewModel;
        // Example: flags 2 alone, after invalidateAll, still read the title because 3 & 2 is
        // non-zero; a null model clears the description.
        if ((3 & j) == 0 || viewModel == null) {
            str = null;
        } else {
            str = viewModel.title;
        }
        if (!((3 & j) == 0 || ViewDataBinding.getBuildSdkInt() < 4)) {
            this.textView.setContentDescription(str);
        }
        if ((j & 2) != 0) {
            this.textView.setOnClickListener(this.mCallback1);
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
        this.viewModel = (CloseMenuViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
        return true;
    }
}
