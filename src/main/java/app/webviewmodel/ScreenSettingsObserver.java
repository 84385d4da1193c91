/*
 * Search input observer for the menuItems mediator. Each new MenuSearchInput from subtitle is
 * combined with the current theme, sections and footer, and passed to buildMenuItems, whose list
 * replaces menuItems. A null input, from a missing response or one without sections, rebuilds the
 * list with no search item at the top.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import viewmodel.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

public final class ScreenSettingsObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public ScreenSettingsObserver(MediatorLiveData<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuSearchInput menuSearchInput = (MenuSearchInput) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        this.menuItems.setValue(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, (NavigationMenuTheme) navigationMenuViewModel.settings.getValue(), menuSearchInput, (List) navigationMenuViewModel.sections.getValue(), (MenuFooter) navigationMenuViewModel.footer.getValue()));
        return kotlin.Unit.INSTANCE;
    }
}
