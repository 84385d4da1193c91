/*
 * Binds a UserMenuSectionHeading to a heading layout made of a plain background view and a title
 * TextView. When a pass runs, exactly one of the two is visible: a heading with a title shows the
 * padded, coloured title, while one without shows the background view instead, sized by the
 * heading's top padding. setVariable marks bit 1 and the constructor or invalidateAll marks bit 2;
 * either makes executeBindings recompute and apply every value.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.jvm.internal.Intrinsics;

import edu.thei.mobile.R;

import site.theme.MenuStyle;
import site.theme.Padding;
import usermenu.UserMenuSectionHeading;

public final class TitleBannerBinding extends BaseViewBinding {
    public final View backgroundView;
    public final TextView titleView;
    /**
     * Bit 1 = new heading, bit 2 = full rebind; -1 until the constructor sets 2.
     */
    public long dirtyFlags;

    public TitleBannerBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    private TitleBannerBinding(View view, Object[] bindings) {
        super(0, view, null);
        this.dirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        View view2 = (View) bindings[1];
        this.backgroundView = view2;
        view2.setTag(null);
        TextView textView = (TextView) bindings[2];
        this.titleView = textView;
        textView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserMenuSectionHeading heading = (UserMenuSectionHeading) this.viewModel;
        long changed = flags & 3L;
        // Stays null when there is no style, so all four paddings fall back to 0.
        Padding padding = null;
        String title = null;
        int backgroundColor = 0;
        int textColor;
        boolean titleVisible;
        boolean backgroundVisible;
        int top;
        int end;
        int bottom;
        int start;
        if (changed != 0L) {
            MenuStyle menuStyle;
            if (heading != null) {
                menuStyle = heading.itemStyle;
                title = heading.title;
            } else {
                menuStyle = null;
                title = null;
            }
            if (menuStyle != null) {
                backgroundColor = menuStyle.backgroundColor;
                padding = menuStyle.headingPadding;
                textColor = menuStyle.textColor;
            } else {
                backgroundColor = 0;
                textColor = 0;
            }
            // Example: a title of Account makes the title VISIBLE and the background GONE; a null
            // title does the reverse, so a heading without text still leaves a coloured gap.
            backgroundVisible = title == null;
            titleVisible = title != null;
            if (padding != null) {
                start = padding.start;
                top = padding.top;
                end = padding.end;
                bottom = padding.bottom;
            } else {
                top = 0;
                end = 0;
                bottom = 0;
                start = 0;
            }
        } else {
            start = 0;
            bottom = 0;
            textColor = 0;
            titleVisible = false;
            backgroundVisible = false;
            top = 0;
            end = 0;
        }
        if (changed != 0L) {
            this.backgroundView.setBackground(new ColorDrawable(backgroundColor));
            this.backgroundView.setVisibility(backgroundVisible ? View.VISIBLE : View.GONE);
            View backgroundView = this.backgroundView;
            Intrinsics.checkNotNullParameter(backgroundView, "view");
            // The top padding becomes the spacer's minimum height, e.g. top 24 px gives a gap at
            // least 24 px tall when the title is absent.
            backgroundView.setMinimumHeight(top);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setTextColor(textColor);
            ViewBindingAdapter.setPaddingTop(this.titleView, top);
            ViewBindingAdapter.setPaddingStart(this.titleView, start);
            ViewBindingAdapter.setPaddingEnd(this.titleView, end);
            ViewBindingAdapter.setPaddingBottom(this.titleView, bottom);
            // Both views take the style background colour, so the heading looks the same whichever
            // one is showing.
            this.titleView.setBackground(new ColorDrawable(backgroundColor));
            this.titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replacing pending bits with 2 loses nothing, since bits 1 and 2 both trigger the
            // full rebind.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields; only setVariable triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // variableId is ignored; an object that is not a UserMenuSectionHeading throws
        // ClassCastException.
        this.viewModel = (UserMenuSectionHeading) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }
}
