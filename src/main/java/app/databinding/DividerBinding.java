/*
 * Binds a DividerViewModel to a heading row: a frame painted with the theme's heading background
 * color, a divider view shown only when the model has no text, and a text view shown only when it
 * has text. setVariable or invalidateAll sets dirty bits and requests a rebind. executeBindings
 * then takes and clears those bits under the lock and, if bit 1 or 2 is set, reads the model and
 * its theme and pushes colors, text, visibility and padding onto the three views. No fields are
 * observed, so later changes inside the model reach the views only through another setVariable or
 * invalidateAll.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.webviewmodel.DividerViewModel;
import edu.thei.mobile.R;
import site.theme.NavigationMenuTheme;
import site.theme.Padding;

public final class DividerBinding extends BaseViewBinding {
    /**
     * Bit 1 means a new view model and bit 2 an initial or full rebind; the constructor replaces
     * the starting -1 with 2.
     */
    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;
    public final View mboundView1;
    public final TextView mboundView2;

    public DividerBinding(View view) {
        // mapBindings finds the three bound views under view; the private constructor casts slots
        // 0 to 2 to the frame, the divider and the text view.
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    private DividerBinding(View view, Object[] bindings) {
        super(0, view, null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view later.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear the flags atomically, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DividerViewModel dividerViewModel = (DividerViewModel) this.viewModel;
        // Either dirty bit means the whole model is re-read; this binding has no finer-grained
        // flags.
        long viewModelChanged = dirtyFlags & 3L;
        Padding padding = null;
        String text = null;
        int top = 0;
        int backgroundColor = 0;
        boolean hasText;
        boolean noText;
        int bottom;
        int end;
        int start;
        int textColor;
        int scaledTop;
        if (viewModelChanged != 0L) {
            NavigationMenuTheme navigationMenuTheme;
            if (dividerViewModel != null) {
                navigationMenuTheme = dividerViewModel.theme;
                text = dividerViewModel.text;
            } else {
                navigationMenuTheme = null;
                text = null;
            }
            int separatorColor;
            if (navigationMenuTheme != null) {
                padding = navigationMenuTheme.headingPadding;
                separatorColor = navigationMenuTheme.headingBackgroundColor;
                textColor = navigationMenuTheme.headingTextColor;
            } else {
                // With no theme, both colors fall to 0, which is fully transparent for the
                // background and the text.
                textColor = 0;
                separatorColor = 0;
            }
            hasText = true;
            noText = text == null;
            if (text == null) {
                hasText = false;
            }
            if (padding != null) {
                start = padding.start;
                bottom = padding.bottom;
                top = padding.top;
                end = padding.end;
            } else {
                start = 0;
                bottom = 0;
                end = 0;
            }
            // The top padding is tripled and used both as the divider's minimum height and as the
            // text's top padding, e.g. a heading padding top of 4 gives 12 pixels for each.
            scaledTop = top * 3;
            backgroundColor = separatorColor;
        } else {
            scaledTop = 0;
            textColor = 0;
            start = 0;
            hasText = false;
            noText = false;
            bottom = 0;
            end = 0;
        }
        if (viewModelChanged != 0L) {
            this.mboundView0.setBackground(new ColorDrawable(backgroundColor));
            // The divider and the text view are mutually exclusive: null text shows the divider
            // and hides the text, while any non-null text, even empty, does the reverse.
            this.mboundView1.setVisibility(noText ? View.VISIBLE : View.GONE);
            View divider = this.mboundView1;
            divider.setMinimumHeight(scaledTop);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, text);
            this.mboundView2.setTextColor(textColor);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView2, scaledTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView2, start);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView2, end);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView2, bottom);
            this.mboundView2.setVisibility(hasText ? View.VISIBLE : View.GONE);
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
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * No observable fields are registered, so no field change ever schedules a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // The variable id is ignored: any object is stored as the view model, and a value that is
        // not a DividerViewModel fails the cast.
        this.viewModel = (DividerViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }
}
