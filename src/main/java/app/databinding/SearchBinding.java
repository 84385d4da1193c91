/*
 * Binds a SearchViewModel to a single SearchView: theme colors and text size go onto the view and
 * onto its internal icon and query text children, the model's hint becomes the query hint, and
 * submitted queries are forwarded to the model. setVariable stores the model in item and sets bit
 * 1, while construction and invalidateAll set bit 2. executeBindings restyles on either bit and
 * attaches the query listener only on bit 2. The listener is built around this binding, whose
 * onQuerySubmit passes the query to item.submit when a model is bound.
 */
package app.databinding;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

import app.ui.SearchQueryTextListener;
import app.webviewmodel.SearchViewModel;
import app.ui.listeners.SearchQueryListener;
import edu.thei.mobile.R;
import site.theme.NavigationMenuTheme;

public final class SearchBinding extends BaseBinding implements SearchQueryListener.Listener {
    public long mDirtyFlags = -1L;
    public final SearchQueryListener mCallback;

    public SearchBinding(View rootView) {
        // Field count is 0, and the first mapped view, the SearchView, becomes parentView.
        super(rootView, 0, (SearchView) ViewDataBinding.mapBindings(null, rootView, 1, null, null)[0]);
        ((SearchView) this.parentView).setTag(null);
        rootView.setTag(R.id.dataBinding, this);
        // Created once, so the same callback is wrapped each time the query listener is attached.
        this.mCallback = new SearchQueryListener(this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SearchViewModel item = (SearchViewModel) this.item;
        long viewModelChanged = 3L & mDirtyFlags;
        SearchQueryTextListener queryTextListener = null;
        String hint;
        int textColor;
        float textSize;
        int backgroundColor;
        int hintColor;
        int iconColor;
        // The labeled block lets a present theme break out early; every other path, including no
        // change, falls through and zeros the colors and size.
        themeValues: {
            if (viewModelChanged != 0L) {
                NavigationMenuTheme aTheme;
                if (item != null) {
                    aTheme = item.theme;
                    hint = item.hint;
                } else {
                    hint = null;
                    aTheme = null;
                }
                if (aTheme != null) {
                    textColor = aTheme.linkColor;
                    textSize = aTheme.linkTextSize;
                    backgroundColor = aTheme.linkBackgroundColor;
                    hintColor = aTheme.linkSecondaryColor;
                    iconColor = aTheme.linkColor;
                    break themeValues;
                }
            } else {
                // When nothing relevant changed these values go unused, since the styling below
                // also checks bit 1 or 2.
                hint = null;
            }
            // A model without a theme gets all colors 0, which is fully transparent, and a text
            // size of 0 pixels, while its hint is still applied.
            iconColor = 0;
            backgroundColor = 0;
            hintColor = 0;
            textSize = 0.0F;
            textColor = 0;
        }
        if (viewModelChanged != 0L) {
            ((SearchView) this.parentView).setBackground(new ColorDrawable(backgroundColor));
            ((SearchView) this.parentView).setQueryHint(hint);
            View searchView = (SearchView) this.parentView;
            // The magnifier icon is looked up inside the search edit frame; if either view is
            // absent, the icon is left untinted.
            View editFrame = searchView.findViewById(R.id.search_edit_frame);
            ImageView magIcon;
            if (editFrame != null) {
                magIcon = (ImageView) editFrame.findViewById(R.id.search_mag_icon);
            } else {
                magIcon = null;
            }
            if (!(magIcon instanceof ImageView)) {
                magIcon = null;
            }
            if (magIcon != null) {
                // SRC_ATOP paints iconColor over the icon's visible pixels, keeping its shape.
                magIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }
            // The close button's drawable is tinted with MULTIPLY, scaling its colors by
            // iconColor.
            View closeButton = searchView.findViewById(R.id.search_close_btn);
            ((ImageView) closeButton).getDrawable().setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY));
            View queryView = (SearchView) this.parentView;
            // These values are boxed primitives, so the null checks below always pass and all
            // three reach the query text; the size is in pixels (unit 0).
            Number textColorValue = textColor;
            Number textSizeValue = textSize;
            Number hintColorValue = hintColor;
            View srcText = queryView.findViewById(R.id.search_src_text);
            TextView queryText = (TextView) srcText;
            if (textColorValue != null) {
                queryText.setTextColor(textColorValue.intValue());
            }
            if (textSizeValue != null) {
                queryText.setTextSize(0, textSizeValue.floatValue());
            }
            if (hintColorValue != null) {
                queryText.setHintTextColor(hintColorValue.intValue());
            }
        }
        // The query listener is attached only on the initial or a full rebind, wrapping mCallback
        // in a new SearchQueryTextListener.
        if ((mDirtyFlags & 2L) != 0L) {
            SearchView searchView = (SearchView) this.parentView;
            SearchQueryListener listener = this.mCallback;
            searchView.setOnQueryTextListener(listener != null ? new SearchQueryTextListener(listener) : queryTextListener);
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

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }

    @Override
    public final void onQuerySubmit(String query) {
        // With no model bound, the submitted query is dropped.
        SearchViewModel item = (SearchViewModel) this.item;
        if (item != null) {
            item.submit(query);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // The variable id is ignored; the object must be a SearchViewModel.
        this.item = (SearchViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }
}
