/*
 * Footer observer for the menuItems mediator. Each new footer value is combined with the view
 * model's current theme (settings), search input (subtitle) and sections, and passed to
 * buildMenuItems. The resulting list replaces menuItems. Sources that have not emitted yet read as
 * null, so the list stays empty until a theme arrives.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.api.sequencer.MenuFooter;
import app.api.sequencer.MenuSearchInput;
import viewmodel.BaseViewModel;
import java.util.List;
import site.theme.NavigationMenuTheme;

public final class ExtraLinksObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<List<BaseViewModel>> menuItems;
    public final NavigationMenuViewModel viewModel;

    public ExtraLinksObserver(MediatorLiveData<List<BaseViewModel>> menuItems, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.menuItems = menuItems;
        this.viewModel = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuFooter menuFooter = (MenuFooter) obj;
        NavigationMenuViewModel navigationMenuViewModel = this.viewModel;
        // A null footer, as for a response without sections, just leaves the footer item out.
        this.menuItems.setValue(NavigationMenuViewModel.buildMenuItems(navigationMenuViewModel, (NavigationMenuTheme) navigationMenuViewModel.settings.getValue(), (MenuSearchInput) navigationMenuViewModel.subtitle.getValue(), (List) navigationMenuViewModel.sections.getValue(), menuFooter));
        return kotlin.Unit.INSTANCE;
    }
}
