package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.toolbar.MenuAction;

/**
 * Recomputes the toolbar menu action when the open state changes. It reads the current title flag
 * from title.
 */
public final class ToggleStateObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<MenuAction> $navState;
    public final NavigationMenuViewModel this$0;

    public ToggleStateObserver(n0_2<MenuAction> navState, NavigationMenuViewModel navigationMenuViewModel) {
        super(1);
        this.$navState = navState;
        this.this$0 = navigationMenuViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuAction computeNavState;
        Boolean bool = (Boolean) obj;
        n0_2<MenuAction> navState = this.$navState;
        NavigationMenuViewModel navigationMenuViewModel = this.this$0;
        // Only an explicit TRUE counts as set, so a null title before the first emission counts as
        // false.
        boolean title = f9.k_2.a(navigationMenuViewModel.title.d(), Boolean.TRUE);
        f9.k_2.b(bool);
        computeNavState = NavigationMenuViewModel.computeNavState(navigationMenuViewModel, title, bool);
        navState.k(computeNavState);
        return u8.j_2.a;
    }
}
