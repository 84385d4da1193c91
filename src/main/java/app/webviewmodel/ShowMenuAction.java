package app.webviewmodel;

/**
 * Opens the menu by setting menuOpen to true. That in turn recomputes navState.
 */
public final class ShowMenuAction extends f9.l_2 implements e9.a_2 {
    public final NavigationMenuViewModel this$0;

    public ShowMenuAction(NavigationMenuViewModel navigationMenuViewModel) {
        super(0);
        this.this$0 = navigationMenuViewModel;
    }

    @Override
    public final Object n() {
        this.this$0.menuOpen.k(Boolean.TRUE);
        return u8.j_2.a;
    }
}
