package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import app.base.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

/**
 * Rebuilds the whole menu when the theme changes, reading the search input, sections and footer as
 * they stand at that moment.
 */
public final class MenuDataObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public MenuDataObserver(n0_2<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        NavigationMenuTheme navigationMenuTheme = (NavigationMenuTheme) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        // This is the only trigger that passes a fresh theme. Until the theme is non-null, every
        // rebuild yields an empty list.
        this.menuItems.k(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, navigationMenuTheme, (MenuSearchInput) navigationMenuViewModel.subtitle.d(), (List) navigationMenuViewModel.sections.d(), (MenuFooter) navigationMenuViewModel.footer.d()));
        return u8.j_2.a;
    }
}
