package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.toolbar.MenuAction;

/**
 * Recomputes the toolbar menu action when the title flag changes. It reads the current open state
 * from menuOpen.
 */
public final class NavStateObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<MenuAction> $navState;
    public final NavigationMenuViewModel this$0;

    public NavStateObserver(n0_2<MenuAction> navState, NavigationMenuViewModel navigationMenuViewModel) {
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
        f9.k_2.b(bool);
        // Only an explicit TRUE in menuOpen counts as open. A null value, before menuOpen is first
        // set, counts as closed.
        computeNavState = NavigationMenuViewModel.computeNavState(navigationMenuViewModel, bool.booleanValue(), f9.k_2.a(navigationMenuViewModel.menuOpen.d(), Boolean.TRUE));
        navState.k(computeNavState);
        return u8.j_2.a;
    }
}
