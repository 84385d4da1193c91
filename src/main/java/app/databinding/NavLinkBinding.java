/*
 * Binds a NavLinkViewModel to one navigation link row: a clickable container with the theme's
 * background, an optional icon, a padded inner layout, a title colored differently while pressed,
 * and a subtitle hidden when absent. setVariable stores the model in data and sets bit 1, while
 * construction and invalidateAll set bit 2. When either bit is set, executeBindings reads the
 * model and its theme, builds an absolute icon URL through RenviTroCreator, and picks one of the
 * theme's two container paddings depending on whether an icon URL exists. The row's click listener
 * is built around this binding, whose onItemClick hands the model's current native request to its
 * linkOpener. No fields are observed, so model changes surface only through another setVariable or
 * invalidateAll.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.ImageLoader;
import app.webviewmodel.NavLinkViewModel;
import app.ui.listeners.ClickListener;
import kotlin.jvm.functions.Function0;
import edu.thei.mobile.R;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import site.theme.NavigationMenuTheme;
import site.theme.Padding;

public final class NavLinkBinding extends TripleViewBinding implements ClickListener.ClickCallback {
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;
    public final ImageView mboundView1;
    /**
     * Click listener wrapping this binding as its callback with source id 1; it is installed on
     * the row container on the initial or a full rebind.
     */
    public final ClickListener mCallback6;

    public NavLinkBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 5, null, null));
    }

    private NavLinkBinding(View rootView, Object[] bindings) {
        // Slots 2, 4 and 3 become firstView, secondView and thirdView, used below as the padded
        // inner layout, the subtitle text and the title text.
        super(rootView, (LinearLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        ((LinearLayout) this.firstView).setTag(null);
        ((TextView) this.secondView).setTag(null);
        ((TextView) this.thirdView).setTag(null);
        rootView.setTag(R.id.dataBinding, this);
        this.mCallback6 = new ClickListener(this, 1);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId) {
        // sourceId is ignored; with no model, or no current native request value, the click does
        // nothing.
        NavLinkViewModel aViewModel = (NavLinkViewModel) this.data;
        if (aViewModel != null) {
            // The request is read from the LiveData at click time, so the latest value is used
            // rather than the one seen when binding.
            RenviTro2 nativeRequestData = aViewModel.nativeRequest.getValue();
            if (nativeRequestData != null) {
                aViewModel.linkOpener.invoke(nativeRequestData);
            }
        }
    }

    @Override
    public final void executeBindings() {
        try {
            long dirtyFlags;
            synchronized (this) {
                dirtyFlags = this.mDirtyFlags;
                this.mDirtyFlags = 0L;
            }
            NavLinkViewModel viewModel = (NavLinkViewModel) this.data;
            // Only bits 1 and 2 come from outside; higher bits are added below within this pass to
            // choose which padding sides to read.
            long viewModelChanged = dirtyFlags & 3L;
            String iconUrl;
            NavigationMenuTheme theme;
            String title;
            String subtitle;
            boolean hasIcon;
            ColorStateList titleColors;
            int subtitleColor;
            int backgroundColor;
            float subtitleTextSize;
            float titleTextSize;
            boolean hasSubtitle;
            String contentDescription;
            if (viewModelChanged != 0L) {
                if (viewModel != null) {
                    // A relative icon URL is resolved to an absolute one; with no URL there is no
                    // icon and hasIcon stays false.
                    String url = viewModel.link.iconUrl;
                    if (url != null) {
                        Function0 kgoLink = RenviTroCreator.getAppUrl;
                        Function0 siteId;
                        // Icon URLs need the link, site id and application id from RenviTroCreator;
                        // a missing link or site id throws here and ends the rebind.
                        if (kgoLink == null || (siteId = RenviTroCreator.getBaseUrl) == null) {
                            throw new Exception("RenviTroCreator.init() must be called before calling create()");
                        }
                        // A missing application id supplier fails with Kotlin's
                        // uninitialized-property exception instead.
                        Function0 applicationId = RenviTroCreator.getApplicationId;
                        if (applicationId == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                            throw null;
                        }
                        iconUrl = new RenviTro2(url, kgoLink, siteId, applicationId).getAbsoluteUrlString();
                    } else {
                        iconUrl = null;
                    }
                    contentDescription = viewModel.contentDescription;
                    theme = viewModel.theme;
                    title = viewModel.title;
                    subtitle = viewModel.subtitle;
                } else {
                    subtitle = null;
                    iconUrl = null;
                    contentDescription = null;
                    theme = null;
                    title = null;
                }
                hasSubtitle = true;
                if (iconUrl != null) {
                    hasIcon = true;
                } else {
                    hasIcon = false;
                }
                // Without a theme, the title falls back to the app's default link colors from
                // resources.
                int linkColor = theme != null
                        ? theme.linkColor
                        : ((TextView) this.thirdView).getContext().getColor(R.color.defaultNavmenuLinkColor);
                int linkSelectedColor = theme != null
                        ? theme.linkSelectedColor
                        : ((TextView) this.thirdView).getContext().getColor(R.color.defaultNavmenuLinkSelectedColor);
                // A ColorStateList uses the first matching entry, so the pressed state must
                // precede the empty catch-all set: pressed shows linkSelectedColor, every other
                // state linkColor.
                int[][] states = {{android.R.attr.state_pressed}, new int[0]};
                int[] colors = {linkSelectedColor, linkColor};
                titleColors = new ColorStateList(states, colors);
                if (subtitle == null) {
                    hasSubtitle = false;
                }
                if (viewModelChanged != 0L) {
                    // Mark which padding set (with or without icon) has to be read.
                    dirtyFlags |= hasIcon ? 680L : 340L;
                }
                if (theme != null) {
                    subtitleColor = theme.linkSecondaryColor;
                    titleTextSize = theme.linkTextSize;
                    backgroundColor = theme.linkBackgroundColor;
                    subtitleTextSize = theme.linkSecondaryTextSize;
                } else {
                    subtitleColor = 0;
                    backgroundColor = 0;
                    // Without a theme, both text sizes are 0 pixels.
                    subtitleTextSize = 0.0F;
                    titleTextSize = 0.0F;
                }
            } else {
                subtitleColor = 0;
                hasSubtitle = false;
                backgroundColor = 0;
                hasIcon = false;
                subtitle = null;
                iconUrl = null;
                contentDescription = null;
                theme = null;
                title = null;
                titleColors = null;
                subtitleTextSize = 0.0F;
                titleTextSize = 0.0F;
            }
            int top;
            int start;
            int end;
            int bottom;
            // 0x154 (340) is 4 | 0x10 | 0x40 | 0x100, the end, bottom, start and top bits of the
            // no-icon padding, all set together when there is no icon.
            if ((dirtyFlags & 0x154L) != 0L) {
                Padding paddingWithoutIcon;
                if (theme != null) {
                    paddingWithoutIcon = theme.linkContainerPaddingIfIconNotVisible;
                } else {
                    paddingWithoutIcon = null;
                }
                if ((dirtyFlags & 4L) != 0L && paddingWithoutIcon != null) {
                    end = paddingWithoutIcon.end;
                } else {
                    end = 0;
                }
                if ((dirtyFlags & 0x40L) != 0L && paddingWithoutIcon != null) {
                    start = paddingWithoutIcon.start;
                } else {
                    start = 0;
                }
                if ((dirtyFlags & 0x100L) != 0L && paddingWithoutIcon != null) {
                    top = paddingWithoutIcon.top;
                } else {
                    top = 0;
                }
                if ((dirtyFlags & 0x10L) != 0L && paddingWithoutIcon != null) {
                    bottom = paddingWithoutIcon.bottom;
                } else {
                    bottom = 0;
                }
            } else {
                start = 0;
                top = 0;
                end = 0;
                bottom = 0;
            }
            int iconBottom;
            int iconStart;
            int iconTop;
            int iconEnd;
            // 0x2a8 (680) is 8 | 0x20 | 0x80 | 0x200, the end, bottom, start and top bits of the
            // icon padding; with an icon this block runs and the no-icon block above is skipped.
            if ((dirtyFlags & 0x2a8L) != 0L) {
                Padding paddingWithIcon;
                if (theme != null) {
                    paddingWithIcon = theme.linkContainerPaddingIfIconVisible;
                } else {
                    paddingWithIcon = null;
                }
                if ((dirtyFlags & 0x20L) != 0L && paddingWithIcon != null) {
                    iconBottom = paddingWithIcon.bottom;
                } else {
                    iconBottom = 0;
                }
                if ((dirtyFlags & 8L) != 0L && paddingWithIcon != null) {
                    iconEnd = paddingWithIcon.end;
                } else {
                    iconEnd = 0;
                }
                if ((dirtyFlags & 0x200L) != 0L && paddingWithIcon != null) {
                    iconTop = paddingWithIcon.top;
                } else {
                    iconTop = 0;
                }
                if ((dirtyFlags & 0x80L) != 0L && paddingWithIcon != null) {
                    iconStart = paddingWithIcon.start;
                } else {
                    iconStart = 0;
                }
            } else {
                iconStart = 0;
                iconEnd = 0;
                iconTop = 0;
                iconBottom = 0;
            }
            long changed = dirtyFlags & 3L;
            int paddingStart;
            if (changed != 0L) {
                // With an icon, all four sides are replaced by the icon padding; otherwise the
                // no-icon values stay. For example, an icon padding start of 24 gives a start
                // padding of 24 even if the no-icon start is 8.
                if (hasIcon) {
                    end = iconEnd;
                }
                if (hasIcon) {
                    bottom = iconBottom;
                }
                paddingStart = hasIcon ? iconStart : start;
                if (hasIcon) {
                    top = iconTop;
                }
            } else {
                bottom = 0;
                end = 0;
                paddingStart = 0;
                top = 0;
            }
            // The click listener is installed only on the initial or a full rebind, not on each
            // model change, since it reads the model at click time.
            if ((dirtyFlags & 2L) != 0L) {
                this.mboundView0.setOnClickListener(this.mCallback6);
            }
            if (changed != 0L) {
                this.mboundView0.setBackground(new ColorDrawable(backgroundColor));
                this.mboundView1.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
                ImageLoader.loadImageUri(this.mboundView1, iconUrl, null);
                androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop((LinearLayout) this.firstView, top);
                androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart((LinearLayout) this.firstView, paddingStart);
                androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd((LinearLayout) this.firstView, end);
                androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom((LinearLayout) this.firstView, bottom);
                // Subtitle text, color, visibility and size are set together, the size in pixels
                // (unit 0); a null subtitle hides the view.
                androidx.databinding.adapters.TextViewBindingAdapter.setText((TextView) this.secondView, subtitle);
                ((TextView) this.secondView).setTextColor(subtitleColor);
                ((TextView) this.secondView).setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
                ((TextView) this.secondView).setTextSize(0, subtitleTextSize);
                // The title also takes its size in pixels and uses the pressed-aware color list
                // built above.
                androidx.databinding.adapters.TextViewBindingAdapter.setText((TextView) this.thirdView, title);
                ((TextView) this.thirdView).setTextColor(titleColors);
                ((TextView) this.thirdView).setTextSize(0, titleTextSize);
                // The content description goes on the icon view.
                if (ViewDataBinding.getBuildSdkInt() >= 4) {
                    this.mboundView1.setContentDescription(contentDescription);
                }
            }
        } catch (Throwable thrown) {
            // Any thrown exception, including the checked one from a missing RenviTroCreator setup,
            // passes on unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Resets to the initial bit alone, which still falls in mask 3 and also reinstalls the
            // click listener.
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
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // The variable id is ignored, and the object must be a NavLinkViewModel.
        this.data = (NavLinkViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        requestRebind();
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
