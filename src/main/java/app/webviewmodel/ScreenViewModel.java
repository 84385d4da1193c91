/*
 * Screen-level view model bound to the screen layout. It holds four MutableLiveData slots that
 * start empty and are filled elsewhere: items for the content view model, messages for the
 * toolbar, notices for the bottom navigation and menu for the navigation menu.
 */
package app.webviewmodel;

import androidx.lifecycle.MutableLiveData;
import viewmodel.BaseViewModel;
import app.tabs.BottomNavigationViewModel;
import app.toolbar.ToolbarViewModel;
import edu.thei.mobile.R;

public final class ScreenViewModel extends BaseViewModel {
    public final MutableLiveData<BaseViewModel> items = new MutableLiveData<>();
    public final MutableLiveData<ToolbarViewModel> messages = new MutableLiveData<>();
    public final MutableLiveData<BottomNavigationViewModel> notices = new MutableLiveData<>();
    public final MutableLiveData<NavigationMenuViewModel> menu = new MutableLiveData<>();

    public ScreenViewModel() {
        super(R.layout.screen_view_model);
    }
}
