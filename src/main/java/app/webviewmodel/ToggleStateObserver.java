/*
 * Menu-open observer for the navState mediator. The new open state becomes computeNavState's
 * second flag, and the first flag is true only when title currently holds Boolean.TRUE. Example:
 * with title TRUE, opening the menu gives (true, true) and so LoginAction with HideMenuAction.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.toolbar.MenuAction;

public final class ToggleStateObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<MenuAction> $navState;
    public final NavigationMenuViewModel this$0;

    public ToggleStateObserver(MediatorLiveData<MenuAction> navState, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.$navState = navState;
        this.this$0 = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuAction computeNavState;
        Boolean bool = (Boolean) obj;
        MediatorLiveData<MenuAction> navState = this.$navState;
        NavigationMenuViewModel navigationMenuViewModel = this.this$0;
        boolean title = kotlin.jvm.internal.Intrinsics.areEqual(navigationMenuViewModel.title.getValue(), Boolean.TRUE);
        // A null open state throws here, before navState changes.
        kotlin.jvm.internal.Intrinsics.checkNotNull(bool);
        computeNavState = NavigationMenuViewModel.computeNavState(navigationMenuViewModel, title, bool);
        navState.setValue(computeNavState);
        return kotlin.Unit.INSTANCE;
    }
}
