/*
 * Sections observer for the menuItems mediator. Each new section list is combined with the current
 * theme, search input and footer, and passed to buildMenuItems, whose list replaces menuItems.
 * SectionsSelector emits an empty list for a missing response, which rebuilds the list without any
 * section items.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import viewmodel.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

public final class SectionsFromListObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public SectionsFromListObserver(MediatorLiveData<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        this.menuItems.setValue(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, (NavigationMenuTheme) navigationMenuViewModel.settings.getValue(), (MenuSearchInput) navigationMenuViewModel.subtitle.getValue(), list, (MenuFooter) navigationMenuViewModel.footer.getValue()));
        return kotlin.Unit.INSTANCE;
    }
}
