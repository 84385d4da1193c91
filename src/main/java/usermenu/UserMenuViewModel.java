/*
 * Builds the flat list of rows the user menu displays from a UserMenuApiResponse. Each section
 * gives a heading row when its heading is not blank, then one UserMenuLinkViewModel per link. Each
 * link row gets a UserMenuLinkClickAction that closes the menu and then calls onLinkClick. An
 * optional close row and the optional header item are appended at the end, in that order.
 */
package usermenu;

import app.api.sequencer.MenuLink;
import app.api.sequencer.MenuSection;
import app.api.sequencer.UserMenuApiResponse;

import kotlin.collections.CollectionsKt;

import edu.thei.mobile.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ResourceProvider;

import kotlin.Unit;

import kotlin.text.StringsKt;

import site.theme.MenuStyle;

import viewmodel.BaseViewModel;

import app.webviewmodel.LinkViewModel;

public final class UserMenuViewModel extends BaseViewModel {
    public final List items;
    public final Function0<Unit> onClose;
    public final Function1<MenuLink, Unit> onLinkClick;
    public final MenuStyle itemStyle;
    public final ResourceProvider resourceProvider;
    public final boolean showCloseButton;
    public final String title;
    public final UserMenuApiResponse userMenu;
    public final BaseViewModel headerItem;

    public UserMenuViewModel(ResourceProvider resourceProvider, UserMenuApiResponse userMenu, MenuStyle menuStyle, boolean showCloseButton, Function1 onClickLink, DismissPopupFunction dismissPopupFunction, LinkViewModel linkViewModel) {
        super(R.layout.user_menu_view_model);
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        Intrinsics.checkNotNullParameter(userMenu, "userMenu");
        Intrinsics.checkNotNullParameter(onClickLink, "onClickLink");
        this.resourceProvider = resourceProvider;
        this.userMenu = userMenu;
        this.itemStyle = menuStyle;
        this.showCloseButton = showCloseButton;
        this.onLinkClick = onClickLink;
        this.onClose = dismissPopupFunction;
        this.headerItem = linkViewModel;
        this.title = userMenu.title;
        Iterable<MenuSection> sections = userMenu.menuSections;
        List viewModels = new ArrayList();
        // Example: sections [heading "Account": A, B] and [blank heading: C] give
        // Heading(Account), A, B, C, and only C is marked firstInSection.
        for (MenuSection menuSection : sections) {
            // Blank or whitespace-only headings count as missing, so they produce no heading row.
            String heading = menuSection.heading != null && !StringsKt.isBlank(menuSection.heading) ? menuSection.heading : null;
            MenuStyle sectionStyle = this.itemStyle;
            UserMenuSectionHeading sectionHeading = null;
            if (heading != null) {
                sectionHeading = new UserMenuSectionHeading(heading, sectionStyle);
            }
            // The list is sized to the link count; collectionSizeOrDefault falls back to 10 only
            // when links is not a Collection.
            ArrayList linkViewModels = new ArrayList(CollectionsKt.collectionSizeOrDefault(menuSection.links, 10));
            int index = 0;
            for (Object next : menuSection.links) {
                int nextIndex = index + 1;
                // Stops the int counter if it wraps negative past Integer.MAX_VALUE links.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MenuLink menuLink = (MenuLink) next;
                // The first link of a section without a heading is marked as such.
                boolean firstInSection = false;
                if (index == 0) {
                    String rawHeading = menuSection.heading;
                    if (rawHeading == null || StringsKt.isBlank(rawHeading)) {
                        firstInSection = true;
                    }
                }
                // Every link uses the menu-wide style, because sectionStyle is always
                // this.itemStyle.
                linkViewModels.add(new UserMenuLinkViewModel(menuLink, sectionStyle, firstInSection, new UserMenuLinkClickAction(this, menuLink)));
                index = nextIndex;
            }
            // The heading row, when there is one, comes before its links.
            CollectionsKt.addAll(viewModels, CollectionsKt.plus(sectionHeading != null ? CollectionsKt.listOf(sectionHeading) : CollectionsKt.emptyList(), linkViewModels));
        }
        if (this.showCloseButton) {
            String closeLabel = this.userMenu.closeLabel;
            // A null closeLabel falls back to the close_menu string resource; an empty label is
            // kept as it is.
            if (closeLabel == null) {
                closeLabel = this.resourceProvider.getString(R.string.close_menu);
            }
            // The close row gets the same onClose callback that link clicks run before their
            // handler.
            viewModels = CollectionsKt.plus(viewModels, new CloseMenuViewModel(closeLabel, this.onClose));
        }
        BaseViewModel baseViewModel = this.headerItem;
        List list = CollectionsKt.emptyList();
        if (baseViewModel != null) {
            // When headerItem is given, it becomes the last entry of items, after the close row.
            list = CollectionsKt.listOf(baseViewModel);
        }
        this.items = CollectionsKt.plus(viewModels, (Iterable) list);
    }
}
