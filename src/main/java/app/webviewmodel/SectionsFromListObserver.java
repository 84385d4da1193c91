package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import app.base.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

/**
 * Rebuilds the whole menu when the section list changes, reading the theme, search input and
 * footer as they stand at that moment.
 */
public final class SectionsFromListObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public SectionsFromListObserver(n0_2<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        // The three values read here may still be null before their sources emit; buildMenuItems
        // then returns an empty list or leaves those parts out.
        this.menuItems.k(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, (NavigationMenuTheme) navigationMenuViewModel.settings.d(), (MenuSearchInput) navigationMenuViewModel.subtitle.d(), list, (MenuFooter) navigationMenuViewModel.footer.d()));
        return u8.j_2.a;
    }
}
