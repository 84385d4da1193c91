/*
 * Prepares one menu link for the link-row layout. The title, subtitle and icon description are
 * copied out of the MenuLink when it is built. The URL is turned into a RenviTro2 only when the
 * lazy nativeRequest is first read.
 */
package app.webviewmodel;

import app.api.sequencer.MenuLink;
import edu.thei.mobile.R;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import renvitro.NativeRequest;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import site.theme.NavigationMenuTheme;
import viewmodel.BaseViewModel;

/**
 * A link row of the navigation menu: a tap opens the link's URL through linkOpener.
 */
public final class NavLinkViewModel extends BaseViewModel {
    public final MenuLink link;
    public final NavigationMenuTheme theme;
    public final Function1<NativeRequest, Unit> linkOpener;
    public final String title;
    public final String subtitle;
    public final String contentDescription;
    /**
     * The link's URL as a RenviTro2, built on the first tap (the URL helper is set up by then).
     */
    public final Lazy<RenviTro2> nativeRequest;

    public NavLinkViewModel(MenuLink link, NavigationMenuTheme theme, Function1<NativeRequest, Unit> linkOpener) {
        super(R.layout.navigation_menu_link_view_model);
        this.link = link;
        this.theme = theme;
        this.linkOpener = linkOpener;
        this.title = link.title;
        this.subtitle = link.subtitle;
        this.contentDescription = link.iconImageDescription;
        // LazyKt.lazy is synchronized by default, so create runs at most once even if two threads
        // read the value, and whatever it returns, null included, is cached.
        this.nativeRequest = LazyKt.lazy(() -> RenviTroCreator.create(link.linkUrl));
    }
}
