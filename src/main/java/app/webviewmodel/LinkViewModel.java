/*
 * Adapts a MenuFooterViewModel for the footer layout. The footer's text, style and text colour are
 * copied into fields the layout binds directly, and onUrlReady is kept for the tap.
 */
package app.webviewmodel;

import android.text.Spanned;

import edu.thei.mobile.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import renvitro.NativeRequest;
import viewmodel.BaseViewModel;

/**
 * The footer link of a menu: a tap on it hands the footer's URL, as a NativeRequest, to onUrlReady.
 */
public final class LinkViewModel extends BaseViewModel {
    public final MenuFooterViewModel link;
    public final Function1<NativeRequest, Unit> onUrlReady;
    public final Spanned text;
    public final LinkStyle style;
    public final int textColor;
    /**
     * A footer without a URL has nothing to open.
     */
    public final boolean clickable;

    public LinkViewModel(MenuFooterViewModel link, Function1<NativeRequest, Unit> onUrlReady) {
        super(R.layout.navigation_menu_footer_view_model);
        this.link = link;
        this.onUrlReady = onUrlReady;
        this.text = link.text;
        this.style = link.style;
        // link.style must be non-null here, since textColor is read from it.
        this.textColor = link.style.textColor;
        // clickable depends on the url alone, so an empty but non-null URL still counts as
        // clickable.
        this.clickable = link.url != null;
    }
}
