/*
 * Opens the navigation menu by setting menuOpen to true. computeNavState hands this action to the
 * SearchAction offered while the menu is closed.
 */
package app.webviewmodel;

public final class ShowMenuAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final NavigationMenuViewModel this$0;

    public ShowMenuAction(NavigationMenuViewModel navigationMenuViewModel) {
        super(0);
        this.this$0 = navigationMenuViewModel;
    }

    @Override
    public final Object invoke() {
        this.this$0.menuOpen.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
