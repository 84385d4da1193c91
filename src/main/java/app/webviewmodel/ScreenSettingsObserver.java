package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import app.base.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

/**
 * Rebuilds the whole menu when the search input changes, reading the theme, sections and footer as
 * they stand at that moment.
 */
public final class ScreenSettingsObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public ScreenSettingsObserver(n0_2<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuSearchInput menuSearchInput = (MenuSearchInput) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        // A null search input here only drops the search item. It does not empty the menu.
        this.menuItems.k(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, (NavigationMenuTheme) navigationMenuViewModel.settings.d(), menuSearchInput, (List) navigationMenuViewModel.sections.d(), (MenuFooter) navigationMenuViewModel.footer.d()));
        return u8.j_2.a;
    }
}
