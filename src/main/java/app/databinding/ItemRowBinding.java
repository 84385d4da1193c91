/*
 * Binds a UserMenuLinkViewModel to a menu-row layout: a view shown only for the first row of a
 * section, a content LinearLayout holding an icon, and a padded inner LinearLayout with label and
 * subtitle TextViews. setVariable stores the model and marks bit 1; executeBindings then reads
 * every value from the model and its MenuStyle and applies them all at once, choosing between two
 * padding sets by whether an image URL is present. Taps on the content layout go through one
 * ClickListener created in the constructor, which calls onItemClick and invokes the current
 * model's onClick.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import edu.thei.mobile.R;

import app.ui.ImageLoader;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.listeners.ClickListener;
import kotlin.jvm.internal.Intrinsics;
import usermenu.UserMenuLinkViewModel;
import site.theme.MenuStyle;
import site.theme.Padding;

public final class ItemRowBinding extends TripleViewBinding implements ClickListener.ClickCallback {
    public final LinearLayout contentLayout;
    public final ImageView iconView;
    /**
     * Created once with source id 1 and attached in the full-rebind pass; it reports clicks to
     * onItemClick.
     */
    public final ClickListener clickListener;
    /**
     * Bit 1 = new model, bit 2 = full rebind. Bits 4 through 0x200 are never stored here;
     * executeBindings sets them only in its local copy to choose padding values.
     */
    public long dirtyFlags;
    /**
     * Shown only when firstInSection is true; takes the style's background colour.
     */
    public final View rootView;

    public ItemRowBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 7, null, null));
    }

    private ItemRowBinding(View view, Object[] bindings) {
        // The base class keeps the padded LinearLayout (entry 4) as firstView, the label (entry 6)
        // as secondView and the subtitle (entry 5) as thirdView.
        super(view, (LinearLayout) bindings[4], (TextView) bindings[6], (TextView) bindings[5]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        View view2 = (View) bindings[1];
        this.rootView = view2;
        view2.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[2];
        this.contentLayout = linearLayout;
        linearLayout.setTag(null);
        ImageView imageView = (ImageView) bindings[3];
        this.iconView = imageView;
        imageView.setTag(null);
        ((LinearLayout) this.firstView).setTag(null);
        ((TextView) this.secondView).setTag(null);
        ((TextView) this.thirdView).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new ClickListener(this, 1);
        synchronized (this) {
            // Starting with only bit 2 makes the first pass attach the click listener; it also
            // satisfies flags & 3, so all view values are applied, as zeros and nulls until a
            // model is set.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId) {
        // The model is read at click time, so a row rebound to another model needs no new
        // listener; a click with no model does nothing.
        UserMenuLinkViewModel userMenuLinkViewModel = (UserMenuLinkViewModel) this.data;
        if (userMenuLinkViewModel != null) {
            userMenuLinkViewModel.onClick.invoke();
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserMenuLinkViewModel userMenuLinkViewModel = (UserMenuLinkViewModel) this.data;
        // Bits 1 and 2 are the only stored triggers, so every value below is either fully
        // recomputed or not at all.
        long changed = flags & 3L;
        String label;
        int labelColor;
        boolean hasImage;
        boolean firstInSection;
        String url;
        float labelTextSize;
        ColorStateList subtitleColors;
        int contentBackgroundColor;
        int backgroundColor;
        MenuStyle menuStyle;
        boolean hasLabel;
        String subtitle;
        String trackingId;
        float subtitleTextSize;
        if (changed != 0L) {
            if (userMenuLinkViewModel != null) {
                firstInSection = userMenuLinkViewModel.firstInSection;
                url = userMenuLinkViewModel.url;
                trackingId = userMenuLinkViewModel.trackingId;
                menuStyle = userMenuLinkViewModel.itemStyle;
                subtitle = userMenuLinkViewModel.subtitle;
                label = userMenuLinkViewModel.label;
            } else {
                firstInSection = false;
                label = null;
                subtitle = null;
                trackingId = null;
                menuStyle = null;
                url = null;
            }
            hasLabel = true;
            hasImage = url != null;
            // Without a style (no view model bound yet) the subtitle gets no colour list.
            if (menuStyle != null) {
            int subtitleColor = menuStyle.subtitleColor;
            // Pressed comes first because the empty state array matches everything; e.g. pressed
            // 0xFF000000 and normal 0xFF666666 give the subtitle the first colour only while
            // pressed.
            int[] colors = {menuStyle.subtitlePressedColor, subtitleColor};
            int[][] states = {{android.R.attr.state_pressed}, new int[0]};
            subtitleColors = new ColorStateList(states, colors);
            } else {
                subtitleColors = null;
            }
            // A null label hides the label view.
            if (label == null) {
                hasLabel = false;
            }
            // Mark which padding set (with or without image) is read below.
            if (changed != 0L) {
                // 680 = 0x2A8 sets bits 8, 0x20, 0x80 and 0x200, tested below for imagePadding
                // bottom, top, start and end; 340 = 0x154 sets 4, 0x10, 0x40 and 0x100 for the
                // same sides of noImagePadding. Only one set is read; the other stays 0.
                flags |= hasImage ? 680L : 340L;
            }
            // Without a style every colour is 0, fully transparent, and both text sizes are 0.
            labelColor = menuStyle != null ? menuStyle.labelColor : 0;
            subtitleTextSize = menuStyle != null ? menuStyle.subtitleTextSize : 0.0F;
            backgroundColor = menuStyle != null ? menuStyle.backgroundColor : 0;
            contentBackgroundColor = menuStyle != null ? menuStyle.contentBackgroundColor : 0;
            labelTextSize = menuStyle != null ? menuStyle.labelTextSize : 0.0F;
        } else {
            subtitleTextSize = 0.0F;
            labelTextSize = 0.0F;
            labelColor = 0;
            hasLabel = false;
            backgroundColor = 0;
            contentBackgroundColor = 0;
            firstInSection = false;
            hasImage = false;
            label = null;
            subtitle = null;
            trackingId = null;
            menuStyle = null;
            subtitleColors = null;
            url = null;
        }
        int end;
        int start;
        int top;
        int bottom;
        if ((flags & 0x2a8L) != 0L) {
            Padding imagePadding;
            if (menuStyle != null) {
                imagePadding = menuStyle.imagePadding;
            } else {
                imagePadding = null;
            }
            if ((flags & 0x80L) != 0L && imagePadding != null) {
                start = imagePadding.start;
            } else {
                start = 0;
            }
            if ((flags & 8L) != 0L && imagePadding != null) {
                bottom = imagePadding.bottom;
            } else {
                bottom = 0;
            }
            if ((flags & 0x200L) != 0L && imagePadding != null) {
                end = imagePadding.end;
            } else {
                end = 0;
            }
            if ((flags & 0x20L) != 0L && imagePadding != null) {
                top = imagePadding.top;
            } else {
                top = 0;
            }
        } else {
            start = 0;
            end = 0;
            top = 0;
            bottom = 0;
        }
        int noImageEnd;
        int noImageBottom;
        int noImageStart;
        int noImageTop;
        if ((flags & 0x154L) != 0L) {
            Padding noImagePadding;
            if (menuStyle != null) {
                noImagePadding = menuStyle.noImagePadding;
            } else {
                noImagePadding = null;
            }
            if ((flags & 0x10L) != 0L && noImagePadding != null) {
                noImageTop = noImagePadding.top;
            } else {
                noImageTop = 0;
            }
            if ((flags & 0x100L) != 0L && noImagePadding != null) {
                noImageEnd = noImagePadding.end;
            } else {
                noImageEnd = 0;
            }
            if ((flags & 0x40L) != 0L && noImagePadding != null) {
                noImageStart = noImagePadding.start;
            } else {
                noImageStart = 0;
            }
            if ((flags & 4L) != 0L && noImagePadding != null) {
                noImageBottom = noImagePadding.bottom;
            } else {
                noImageBottom = 0;
            }
        } else {
            noImageTop = 0;
            noImageStart = 0;
            noImageBottom = 0;
            noImageEnd = 0;
        }
        // Merges the two sets: with an image the image values stand, otherwise each side takes its
        // no-image value. Example: url present and imagePadding top 12 give paddingTop 12, and
        // noImagePadding is not consulted.
        long changedAfter = flags & 3L;
        int paddingStart;
        if (changedAfter != 0L) {
            if (!hasImage) {
                bottom = noImageBottom;
            }
            if (!hasImage) {
                top = noImageTop;
            }
            paddingStart = hasImage ? start : noImageStart;
            if (!hasImage) {
                end = noImageEnd;
            }
        } else {
            bottom = 0;
            paddingStart = 0;
            top = 0;
            end = 0;
        }
        if (changedAfter != 0L) {
            // Every view property is written on each trigger, even when its value is unchanged.
            this.rootView.setBackground(new ColorDrawable(backgroundColor));
            this.rootView.setVisibility(firstInSection ? View.VISIBLE : View.GONE);
            this.contentLayout.setBackground(new ColorDrawable(contentBackgroundColor));
            this.iconView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            // The loader is called even with a null url; the icon is hidden in that case.
            ImageLoader.loadImageUri(this.iconView, url, null);
            ViewBindingAdapter.setPaddingTop((LinearLayout) this.firstView, top);
            ViewBindingAdapter.setPaddingStart((LinearLayout) this.firstView, paddingStart);
            ViewBindingAdapter.setPaddingEnd((LinearLayout) this.firstView, end);
            ViewBindingAdapter.setPaddingBottom((LinearLayout) this.firstView, bottom);
            TextViewBindingAdapter.setText((TextView) this.secondView, label);
            ((TextView) this.secondView).setTextColor(labelColor);
            ((TextView) this.secondView).setVisibility(hasLabel ? View.VISIBLE : View.GONE);
            ((TextView) this.secondView).setTextSize(0, labelTextSize);
            TextViewBindingAdapter.setText((TextView) this.thirdView, subtitle);
            // With no colour list, the subtitle keeps whatever colour it had before.
            if (subtitleColors != null) {
            ((TextView) this.thirdView).setTextColor(subtitleColors);
            }
            ((TextView) this.thirdView).setTextSize(0, subtitleTextSize);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                // The tracking id is used as the icon's content description.
                this.iconView.setContentDescription(trackingId);
            }
        }
        // Only the full-rebind bit attaches the listener, so it is set once.
        if ((flags & 2L) != 0L) {
            this.contentLayout.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Overwriting pending bits with 2 loses nothing, since flags & 3 triggers every binding.
     */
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
            return this.dirtyFlags != 0;
        }
    }

    /**
     * No observable fields are watched; the row changes only through setVariable.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * variableId is ignored; obj must be a UserMenuLinkViewModel or null, otherwise
     * ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.data = (UserMenuLinkViewModel) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }
}
