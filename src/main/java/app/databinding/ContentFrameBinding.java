/*
 * Binds a TabbedContentViewModel to a single FrameLayout. The frame's background follows the site
 * theme's content background colour, and its only child is a view inflated for the current tab
 * content view model. themeData and tabContent are observed as local fields 0 and 1, and
 * onFieldChange marks bit 0x1 or 0x2 for them; setVariable marks 0x4 and invalidateAll 0x8.
 * executeBindings then rebuilds only the parts whose mask matches.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.webviewmodel.TabbedContentViewModel;

import edu.thei.mobile.R;

import renvitro.RenviTroCreator;

import site.theme.SiteTheme;

import viewmodel.BaseViewModel;

public final class ContentFrameBinding extends BaseViewBinding {

    public final FrameLayout contentFrame;

    public long dirtyFlags = -1L;

    public ContentFrameBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 1, null, null));
    }

    private ContentFrameBinding(View view, Object[] bindings) {
        // Two local fields, matching the ids 0 and 1 handled in onFieldChange.
        super(2, view, null);
        contentFrame = (FrameLayout) bindings[0];
        contentFrame.setTag(null);

        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        int intValue;
        BaseViewModel baseViewModel;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        intValue = 0;
        baseViewModel = null;
        TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) viewModel;
        if ((dirty & 0xfL) != 0) {
            // 0xd means theme, view model or full refresh, and 0xe means content, view model or
            // full refresh, so a theme change alone leaves the child view in place.
            if ((dirty & 0xdL) != 0) {
                LiveData themeData = null;
                if (tabbedContentViewModel != null) {
                    themeData = tabbedContentViewModel.themeData;
                }
                updateLiveDataRegistration(0, themeData);

                SiteTheme siteTheme = themeData != null ? (SiteTheme) themeData.getValue() : null;
                // Without a theme the colour stays 0, which a ColorDrawable draws as fully
                // transparent.
                if (siteTheme != null) {
                    intValue = siteTheme.contentBackgroundColor;
                }
            }

            if ((dirty & 0xeL) != 0) {
                LiveData contentData = null;
                if (tabbedContentViewModel != null) {
                    contentData = tabbedContentViewModel.tabContent;
                }
                updateLiveDataRegistration(1, contentData);

                if (contentData != null) {
                    baseViewModel = (BaseViewModel) contentData.getValue();
                }
            }
        }
        if ((dirty & 0xdL) != 0) {
            contentFrame.setBackground(new ColorDrawable(intValue));
        }
        if ((dirty & 0xeL) != 0) {
            ViewGroup viewGroup = contentFrame;
            // The frame is emptied first, so a null content value leaves it blank and a new one
            // replaces the old child rather than stacking on top of it.
            viewGroup.removeAllViews();
            if (baseViewModel != null) {
                viewGroup.addView(RenviTroCreator.inflateViewModel(viewGroup, baseViewModel));
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            LiveData data = (LiveData) object;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                dirtyFlags |= 0x2L;

                return true;
            }
        }

        LiveData data = (LiveData) object;
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x1L;

            return true;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Casts to TabbedContentViewModel, so other types throw ClassCastException; bit 0x4
        // refreshes both background and content.
        viewModel = (TabbedContentViewModel) obj;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
        return true;
    }

}
