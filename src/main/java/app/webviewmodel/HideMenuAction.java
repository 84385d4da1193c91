package app.webviewmodel;

/**
 * Closes the menu by setting menuOpen to false. That in turn recomputes navState.
 */
public final class HideMenuAction extends f9.l_2 implements e9.a_2 {
    public final NavigationMenuViewModel this$0;

    public HideMenuAction(NavigationMenuViewModel navigationMenuViewModel) {
        super(0);
        this.this$0 = navigationMenuViewModel;
    }

    @Override
    public final Object n() {
        this.this$0.menuOpen.k(Boolean.FALSE);
        return u8.j_2.a;
    }
}
