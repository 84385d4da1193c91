/*
 * Theme observer for the menuItems mediator. Each new NavigationMenuTheme from settings is
 * combined with the current search input, sections and footer, and passed to buildMenuItems, whose
 * list replaces menuItems. This is the source that unlocks the menu, because buildMenuItems
 * returns an empty list while the theme is null; a null theme emission clears the menu again.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import viewmodel.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

public final class MenuDataObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public MenuDataObserver(MediatorLiveData<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        NavigationMenuTheme navigationMenuTheme = (NavigationMenuTheme) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        this.menuItems.setValue(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, navigationMenuTheme, (MenuSearchInput) navigationMenuViewModel.subtitle.getValue(), (List) navigationMenuViewModel.sections.getValue(), (MenuFooter) navigationMenuViewModel.footer.getValue()));
        return kotlin.Unit.INSTANCE;
    }
}
