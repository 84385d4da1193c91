/*
 * Title observer for the navState mediator. The emitted value is cast to Boolean and passed as the
 * first flag to computeNavState; the second flag is true only when menuOpen currently holds TRUE.
 * Example: value true with menuOpen never set gives (true, false), so the toolbar offers
 * SearchAction with ShowMenuAction.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.toolbar.MenuAction;

public final class NavStateObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<MenuAction> $navState;
    public final NavigationMenuViewModel this$0;

    public NavStateObserver(MediatorLiveData<MenuAction> navState, NavigationMenuViewModel navigationMenuViewModel) {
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
        // A null emission throws here, before navState is changed.
        kotlin.jvm.internal.Intrinsics.checkNotNull(bool);
        computeNavState = NavigationMenuViewModel.computeNavState(navigationMenuViewModel, bool.booleanValue(), kotlin.jvm.internal.Intrinsics.areEqual(navigationMenuViewModel.menuOpen.getValue(), Boolean.TRUE));
        navState.setValue(computeNavState);
        return kotlin.Unit.INSTANCE;
    }
}
