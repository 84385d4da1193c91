package app.webviewmodel;

import androidx.lifecycle.g_2;
import androidx.lifecycle.h1_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;
import androidx.lifecycle.q0_2;
import androidx.lifecycle.s_2;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuLink;
import app.api.sequencer.MenuSearchInput;
import app.api.sequencer.MenuSection;
import app.api.sequencer.NavigationMenuApiResponse;
import app.api.sequencer.ResponseBodyFlow;
import app.base.BaseViewModel;
import app.dependencies.MenuClickHandler;
import app.dependencies.NavigationMenuFlow;
import app.links.LinkUrl;
import app.toolbar.LoginAction;
import app.toolbar.MenuAction;
import app.toolbar.NoAction;
import app.toolbar.SearchAction;
import edu.thei.mobile.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import site.theme.NavigationMenuTheme;

/**
 * Drives the navigation menu. All derived values come from one response stream, and menuItems is
 * rebuilt from whatever theme, search input, sections and footer are current.
 */
public final class NavigationMenuViewModel extends BaseViewModel {
    public q9.f_2<NavigationMenuApiResponse> menuData;
    public q9.f_2<NavigationMenuTheme> site;
    public final e9.l_2<LinkUrl, u8.j_2> linkOpener;
    public final n0_2 title;
    public final n0_2 subtitle;
    public final n0_2 footer;
    public final n0_2 sections;
    public final g_2 settings;
    public final p0_2<Boolean> menuOpen = new p0_2<>();
    public final n0_2<MenuAction> navState;
    public final n0_2<List<BaseViewModel>> menuItems;

    public NavigationMenuViewModel(ResponseBodyFlow navigationMenuData, NavigationMenuFlow navigationMenuFlow, MenuClickHandler menuClickHandler) {
        super(R.layout.navigation_menu_view_model);
        f9.k_2.e(navigationMenuData, "navigationMenuData");
        this.linkOpener = menuClickHandler;
        // Responses with no sections are turned into null, so an empty menu behaves like no menu
        // at all for every derived value below.
        n0_2 menuResponse = h1_2.a(s_2.b(navigationMenuData), NonEmptySiteSelector.filter);
        this.title = h1_2.a(menuResponse, TitleSelector.selector);
        this.subtitle = h1_2.a(menuResponse, SubtitleSelector.selector);
        this.footer = h1_2.a(menuResponse, SiteTitleSelector.selector);
        this.sections = h1_2.a(menuResponse, SectionsSelector.selector);
        this.settings = s_2.b(navigationMenuFlow);
        n0_2<MenuAction> navStateData = new n0_2<>();
        // navState listens to both title and menuOpen, and each listener reads the other's current
        // value, so either change recomputes the action.
        navStateData.l(this.title, new ObserverWrapper(new NavStateObserver(navStateData, this)));
        navStateData.l(this.menuOpen, new ObserverWrapper(new ToggleStateObserver(navStateData, this)));
        this.navState = navStateData;
        n0_2<List<BaseViewModel>> menuItemsData = new n0_2<>();
        // All four sources feed one list. Each change rebuilds the list in full instead of
        // patching it.
        menuItemsData.l(this.sections, new ObserverWrapper(new SectionsFromListObserver(menuItemsData, this)));
        menuItemsData.l(this.settings, new ObserverWrapper(new MenuDataObserver(menuItemsData, this)));
        menuItemsData.l(this.subtitle, new ObserverWrapper(new ScreenSettingsObserver(menuItemsData, this)));
        menuItemsData.l(this.footer, new ObserverWrapper(new ExtraLinksObserver(menuItemsData, this)));
        this.menuItems = menuItemsData;
    }

    /**
     * Returns an empty list until the theme is present. Otherwise the order is footer first, then
     * the sections, each section's links followed by its header, then the search item.
     */
    public static final List buildMenuItems(NavigationMenuViewModel navigationMenuViewModel, NavigationMenuTheme navigationMenuTheme, MenuSearchInput menuSearchInput, List list, MenuFooter menuFooter) {
        navigationMenuViewModel.getClass();
        List emptyList = v8.p_2.e;
        ArrayList list3 = null;
        Object footerItem = null;
        if (navigationMenuTheme != null) {
            ItemsHolder itemsHolder;
            if (menuSearchInput != null) {
                OpenLinkReference openLinkReference = new OpenLinkReference(1, navigationMenuViewModel, NavigationMenuViewModel.class, "openLink", "openLink(Lmodolabs/kurogo/renvitro/RenviTro;)V", 0);
                itemsHolder = new ItemsHolder(menuSearchInput, navigationMenuTheme, openLinkReference);
            } else {
                itemsHolder = null;
            }
            if (menuFooter != null) {
                int i = navigationMenuTheme.footerTextColor;
                int i2 = navigationMenuTheme.linkBackgroundColor;
                int i3 = navigationMenuTheme.linkColor;
                EntryPointDependencies entryPointDependencies = new EntryPointDependencies(i2, i3, i);
                FooterProvider footerProvider = new FooterProvider(menuFooter, entryPointDependencies);
                OpenLinkReference2 openLinkReference2 = new OpenLinkReference2(1, navigationMenuViewModel, NavigationMenuViewModel.class, "openLink", "openLink(Lmodolabs/kurogo/renvitro/RenviTro;)V", 0);
                footerItem = new ApiRequests(footerProvider, openLinkReference2);
            }
            // With no search input, the search item is left out rather than shown empty.
            Collection searchItems = (Collection) (itemsHolder != null ? r6.b_2.G(itemsHolder) : emptyList);
            // A null section list is treated as empty, so only the footer and search items can
            // appear.
            Iterable iterable = (Iterable) (list == null ? emptyList : list);
            ArrayList arrayList = new ArrayList();
            for (MenuSection menuSection : (Iterable<MenuSection>) iterable) {
                SectionHeader sectionHeader = new SectionHeader(menuSection.heading, navigationMenuTheme);
                Iterable<MenuLink> links = (Iterable) menuSection.links;
                ArrayList arrayList2 = new ArrayList(v8.i_2.d0(links));
                for (MenuLink menuLink : links) {
                    OpenLinkReference3 openLinkReference3 = new OpenLinkReference3(1, navigationMenuViewModel, NavigationMenuViewModel.class, "openLink", "openLink(Lmodolabs/kurogo/renvitro/RenviTro;)V", 0);
                    arrayList2.add(new LinkItem(menuLink, navigationMenuTheme, openLinkReference3));
                }
                // The links come before the header within each section. For a section with links A
                // and B, the result is A, B, header.
                v8.k_2.e0(v8.n_2.p0(arrayList2, (Collection) r6.b_2.G(sectionHeader)), arrayList);
            }
            ArrayList plus = v8.n_2.p0(arrayList, searchItems);
            // The footer item, if any, is placed ahead of everything else.
            list3 = v8.n_2.p0((Iterable) (footerItem != null ? r6.b_2.G(footerItem) : emptyList), plus);
            // footerItem is reused as a non-null marker, so the return below picks list3 whenever
            // a theme was present.
            footerItem = list3;
        }
        return footerItem != null ? list3 : emptyList;
    }

    // an open menu offers to hide it, a closed one offers to show it
    public static final MenuAction computeNavState(NavigationMenuViewModel navigationMenuViewModel, boolean z, boolean z2) {
        MenuAction menuAction;
        // Both actions require the title flag. When it is false, no menu action is offered at all.
        if (z && z2) {
            menuAction = new LoginAction(new HideMenuAction(navigationMenuViewModel));
        } else if (z && !z2) {
            menuAction = new SearchAction(new ShowMenuAction(navigationMenuViewModel));
        } else {
            menuAction = NoAction.EMPTY;
        }
        return menuAction;
    }

    /**
     * Adapts a function to an observer. Equality compares the wrapped functions, so observers
     * wrapping the same function compare equal.
     */
    public static final class ObserverWrapper implements q0_2, f9.g_2 {
        public final e9.l_2 function;

        public ObserverWrapper(e9.l_2 function) {
            this.function = function;
        }

        @Override
        public final e9.l_2 a() {
            return this.function;
        }

        @Override
        public final void d(Object obj) {
            this.function.invoke(obj);
        }

        @Override
        public final boolean equals(Object obj) {
            boolean z;
            if ((obj instanceof q0_2) && (obj instanceof f9.g_2)) {
                if (f9.k_2.a(this.function, ((f9.g_2) obj).a())) {
                    z = true;
                } else {
                    z = false;
                }
                return z;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return this.function.hashCode();
        }
    }
}
