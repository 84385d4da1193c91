/*
 * Applies a UserMenuViewModel to a single RecyclerView: its item list, a title used as the content
 * description, and the item style's background and four paddings. setVariable sets flag bit 1 and
 * invalidateAll sets bit 2. executeBindings takes and clears the flags under the lock and, when
 * either bit is set, recomputes every value from the current model and pushes all of them to the
 * view. No observable fields exist, so onFieldChange never marks anything.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import edu.thei.mobile.R;

import app.ui.RecyclerBindings;
import usermenu.UserMenuViewModel;
import site.theme.MenuStyle;
import site.theme.Padding;

import java.util.List;

public final class RecyclerBindingImpl extends BaseViewBinding {
    /**
     * Bit 2 means a full rebind; it is the only bit left set after construction and after
     * invalidateAll.
     */
    public long dirtyFlags = -1L;
    public final RecyclerView recyclerView;

    public RecyclerBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 1, null, null));
    }

    private RecyclerBindingImpl(View view, Object[] bindings) {
        super(0, view, null);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserMenuViewModel viewModel = (UserMenuViewModel) this.viewModel;
        // Bits 1 and 2 lead to the same full update, so they are tested together; for example,
        // flags 1 give changed 1 and every property is reapplied.
        long changed = dirty & 3L;
        // Declared outside the branch so it stays 0 when the style has no padding, matching the
        // other three sides set to 0 below.
        int paddingTop = 0;
        Padding padding = null;
        List items;
        int paddingBottom;
        int paddingEnd;
        String title;
        Drawable background;
        int paddingStart;
        if (changed != 0L) {
            MenuStyle itemStyle;
            if (viewModel != null) {
                itemStyle = viewModel.itemStyle;
                items = viewModel.items;
                title = viewModel.title;
            } else {
                itemStyle = null;
                title = null;
                items = null;
            }
            // A null model, or a model without an item style, leaves both background and padding
            // null, so the list loses its background and gets zero padding on all sides.
            if (itemStyle != null) {
                background = itemStyle.background;
                padding = itemStyle.padding;
            } else {
                background = null;
            }
            if (padding != null) {
                paddingBottom = padding.bottom;
                paddingTop = padding.top;
                paddingEnd = padding.end;
                paddingStart = padding.start;
            } else {
                paddingBottom = 0;
                paddingEnd = 0;
                paddingStart = 0;
            }
        } else {
            paddingStart = 0;
            paddingEnd = 0;
            background = null;
            items = null;
            title = null;
            paddingBottom = 0;
        }
        if (changed != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.recyclerView, paddingTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.recyclerView, paddingEnd);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.recyclerView, paddingBottom);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.recyclerView, paddingStart);
            this.recyclerView.setBackground(background);
            RecyclerBindings.setItems(this.recyclerView, items);
            // The content description is set only on SDK level 4 and above; below that the title
            // is not applied.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.recyclerView.setContentDescription(title);
            }
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.viewModel = (UserMenuViewModel) obj;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
        return true;
    }
}
