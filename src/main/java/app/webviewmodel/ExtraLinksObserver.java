package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import app.base.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

/**
 * Rebuilds the whole menu when the footer changes, reading the theme, search input and sections as
 * they stand at that moment.
 */
public final class ExtraLinksObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public ExtraLinksObserver(n0_2<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuFooter menuFooter = (MenuFooter) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        // A null footer drops only the footer item. The sections and search item are kept.
        this.menuItems.k(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, (NavigationMenuTheme) navigationMenuViewModel.settings.d(), (MenuSearchInput) navigationMenuViewModel.subtitle.d(), (List) navigationMenuViewModel.sections.d(), menuFooter));
        return u8.j_2.a;
    }
}
