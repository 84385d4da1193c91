package app.webviewmodel;

import androidx.lifecycle.p0_2;
import app.base.BaseViewModel;
import app.notices.NoticeState;
import app.toolbar.ToolbarViewModel;
import edu.thei.mobile.R;

/**
 * Holds the screen's content, toolbar, notice and menu view models. Each one can be set
 * independently.
 */
public final class ScreenViewModel extends BaseViewModel {
    public final p0_2<BaseViewModel> items = new p0_2<>();
    public final p0_2<ToolbarViewModel> messages = new p0_2<>();
    public final p0_2<NoticeState> notices = new p0_2<>();
    public final p0_2<NavigationMenuViewModel> menu = new p0_2<>();

    public ScreenViewModel() {
        super(R.layout.screen_view_model);
    }
}
