/*
 * Turns a stream of navigation menu responses and a stream of menu themes into two LiveData
 * outputs: navState, the toolbar action that opens or closes the menu, and menuItems, the flat
 * list of item view models. The response flow becomes LiveData, responses without sections are
 * dropped to null, and selector lambdas split it into title, subtitle (search input), footer and
 * sections. Each of these, plus settings, feeds a mediator whose observer rebuilds the output from
 * the new value and the others' current values. menuOpen is the shared open state, written by
 * ShowMenuAction and HideMenuAction.
 */
package app.webviewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.FlowLiveDataConversions;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuLink;
import app.api.sequencer.MenuSearchInput;
import app.api.sequencer.MenuSection;
import app.api.sequencer.NavigationMenuApiResponse;
import app.api.sequencer.ResponseBodyFlow;
import viewmodel.BaseViewModel;
import app.dependencies.MenuClickHandler;
import app.dependencies.NavigationMenuFlow;
import app.toolbar.LoginAction;
import app.toolbar.MenuAction;
import app.toolbar.NoAction;
import app.toolbar.SearchAction;
import edu.thei.mobile.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import renvitro.NativeRequest;
import site.theme.NavigationMenuTheme;

public final class NavigationMenuViewModel extends BaseViewModel {
    public kotlinx.coroutines.flow.Flow<NavigationMenuApiResponse> menuData;
    public kotlinx.coroutines.flow.Flow<NavigationMenuTheme> site;
    /**
     * Receives each link chosen in the menu; openLink calls it before closing the menu.
     */
    public final kotlin.jvm.functions.Function1<NativeRequest, kotlin.Unit> linkOpener;
    public final LiveData title;
    /**
     * Search input of the filtered response; null while no response with sections has arrived.
     */
    public final LiveData subtitle;
    /**
     * Footer of the filtered response; null in the same cases as subtitle.
     */
    public final LiveData footer;
    /**
     * Sections of the filtered response; emits an empty list rather than null when there is no
     * usable response.
     */
    public final LiveData sections;
    /**
     * Theme from navigationMenuFlow; null until that flow emits, which keeps menuItems empty.
     */
    public final LiveData settings;
    /**
     * Open state of the menu. It starts unset, and readers count any value but TRUE as closed.
     */
    public final MutableLiveData<Boolean> menuOpen = new MutableLiveData<>();
    public final MediatorLiveData<MenuAction> navState;
    public final MediatorLiveData<List<BaseViewModel>> menuItems;

    public NavigationMenuViewModel(ResponseBodyFlow navigationMenuData, NavigationMenuFlow navigationMenuFlow, MenuClickHandler menuClickHandler) {
        super(R.layout.navigation_menu_view_model);
        // Only navigationMenuData is checked; the theme flow and the click handler are stored
        // unchecked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navigationMenuData, "navigationMenuData");
        this.linkOpener = menuClickHandler;
        // A response without sections becomes null here, so each selector below sees only null or
        // a response with at least one section.
        LiveData menuResponse = Transformations.map(FlowLiveDataConversions.asLiveData(navigationMenuData), NonEmptySiteSelector.filter);
        this.title = Transformations.map(menuResponse, TitleSelector.selector);
        this.subtitle = Transformations.map(menuResponse, SubtitleSelector.selector);
        this.footer = Transformations.map(menuResponse, SiteTitleSelector.selector);
        this.sections = Transformations.map(menuResponse, SectionsSelector.selector);
        this.settings = FlowLiveDataConversions.asLiveData(navigationMenuFlow);
        MediatorLiveData<MenuAction> navStateData = new MediatorLiveData<>();
        // navState is recomputed whenever title or menuOpen changes; each observer reads the other
        // source's current value.
        navStateData.addSource(this.title, new ObserverWrapper(new NavStateObserver(navStateData, this)));
        navStateData.addSource(this.menuOpen, new ObserverWrapper(new ToggleStateObserver(navStateData, this)));
        this.navState = navStateData;
        MediatorLiveData<List<BaseViewModel>> menuItemsData = new MediatorLiveData<>();
        // Each of the four menu inputs gets its own observer that rebuilds the whole list, so a
        // change to any one of them replaces menuItems.
        menuItemsData.addSource(this.sections, new ObserverWrapper(new SectionsFromListObserver(menuItemsData, this)));
        menuItemsData.addSource(this.settings, new ObserverWrapper(new MenuDataObserver(menuItemsData, this)));
        menuItemsData.addSource(this.subtitle, new ObserverWrapper(new ScreenSettingsObserver(menuItemsData, this)));
        menuItemsData.addSource(this.footer, new ObserverWrapper(new ExtraLinksObserver(menuItemsData, this)));
        this.menuItems = menuItemsData;
    }

    /**
     * Builds the item list in display order: an optional search item, then for each section a
     * DividerViewModel with its heading followed by one NavLinkViewModel per link, then an
     * optional footer item. A null theme gives an empty list, and a null section list counts as no
     * sections. Example: search input present, sections with 2 and 1 links, and a footer gives 1 +
     * (1+2) + (1+1) + 1 = 7 items.
     */
    public static final List buildMenuItems(NavigationMenuViewModel navigationMenuViewModel, NavigationMenuTheme navigationMenuTheme, MenuSearchInput menuSearchInput, List list, MenuFooter menuFooter) {
        navigationMenuViewModel.getClass();
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        List list3 = null;
        Object footerItem = null;
        if (navigationMenuTheme != null) {
            // Every item opens its link through openLink.
            kotlin.jvm.functions.Function1<NativeRequest, kotlin.Unit> openLinkReference = link -> {
                navigationMenuViewModel.openLink(link);
                return kotlin.Unit.INSTANCE;
            };
            SearchViewModel itemsHolder;
            if (menuSearchInput != null) {
                itemsHolder = new SearchViewModel(menuSearchInput, navigationMenuTheme, openLinkReference);
            } else {
                itemsHolder = null;
            }
            if (menuFooter != null) {
                int i = navigationMenuTheme.footerTextColor;
                int i2 = navigationMenuTheme.linkBackgroundColor;
                int i3 = navigationMenuTheme.linkColor;
                // Footer text in the footer colour on the link background, with the link colour as
                // accent.
                LinkStyle linkStyle = new LinkStyle(i, i2, i3);
                MenuFooterViewModel footerProvider = new MenuFooterViewModel(menuFooter, linkStyle);
                footerItem = new LinkViewModel(footerProvider, openLinkReference);
            }
            Collection searchItems = (Collection) (itemsHolder != null ? kotlin.collections.CollectionsKt.listOf(itemsHolder) : emptyList);
            Iterable iterable = (Iterable) (list == null ? emptyList : list);
            ArrayList arrayList = new ArrayList();
            for (MenuSection menuSection : (Iterable<MenuSection>) iterable) {
                DividerViewModel sectionHeader = new DividerViewModel(menuSection.heading, navigationMenuTheme);
                Iterable<MenuLink> links = (Iterable) menuSection.links;
                // collectionSizeOrDefault sizes the list to the link count when links is a
                // Collection, and to 10 otherwise.
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(links, 10));
                for (MenuLink menuLink : links) {
                    arrayList2.add(new NavLinkViewModel(menuLink, navigationMenuTheme, openLinkReference));
                }
                // Heading first, then its links, appended to the running list so that sections
                // keep response order.
                kotlin.collections.CollectionsKt.addAll(arrayList, kotlin.collections.CollectionsKt.plus((Collection) kotlin.collections.CollectionsKt.listOf(sectionHeader), arrayList2));
            }
            List plus = kotlin.collections.CollectionsKt.plus(searchItems, arrayList);
            // The footer item, if any, is placed after everything else.
            list3 = kotlin.collections.CollectionsKt.plus(plus, (Iterable) (footerItem != null ? kotlin.collections.CollectionsKt.listOf(footerItem) : emptyList));
            // footerItem is reused to hold the finished list, so the check below returns list3
            // whenever a theme was given and the empty list otherwise.
            footerItem = list3;
        }
        return footerItem != null ? list3 : emptyList;
    }

    /**
     * Hands a menu link to the click handler, which shows its content, and closes the menu as its
     * close action does (HideMenuAction), so that the page shows.
     */
    public final void openLink(NativeRequest link) {
        this.linkOpener.invoke(link);
        new HideMenuAction(this).invoke();
    }

    // an open menu offers to hide it, a closed one offers to show it
    public static final MenuAction computeNavState(NavigationMenuViewModel navigationMenuViewModel, boolean z, boolean z2) {
        MenuAction menuAction;
        // z decides whether any action is offered and z2 decides which one. (true, true) gives
        // LoginAction with HideMenuAction, and (true, false) gives SearchAction with
        // ShowMenuAction. When z is false the result is NoAction.EMPTY whatever z2 is.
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
     * Adapts a Kotlin one-argument function to a LiveData Observer, passing every changed value to
     * it unchanged.
     */
    public static final class ObserverWrapper implements Observer, kotlin.jvm.internal.FunctionAdapter {
        public final kotlin.jvm.functions.Function1 function;

        public ObserverWrapper(kotlin.jvm.functions.Function1 function) {
            this.function = function;
        }

        @Override
        public final kotlin.jvm.functions.Function1 getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object obj) {
            this.function.invoke(obj);
        }

        /**
         * Equal to any Observer that is also a FunctionAdapter wrapping an equal function, so
         * equality follows the wrapped lambda rather than the wrapper object. hashCode uses that
         * function too.
         */
        @Override
        public final boolean equals(Object obj) {
            boolean z;
            if ((obj instanceof Observer) && (obj instanceof kotlin.jvm.internal.FunctionAdapter)) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.function, ((kotlin.jvm.internal.FunctionAdapter) obj).getFunctionDelegate())) {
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
