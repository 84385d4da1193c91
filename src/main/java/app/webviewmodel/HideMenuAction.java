/*
 * Closes the navigation menu by setting menuOpen to false. ToggleStateObserver then recomputes
 * navState, and computeNavState hands this action to the LoginAction shown while the menu is open.
 */
package app.webviewmodel;

public final class HideMenuAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final NavigationMenuViewModel this$0;

    public HideMenuAction(NavigationMenuViewModel navigationMenuViewModel) {
        super(0);
        this.this$0 = navigationMenuViewModel;
    }

    @Override
    public final Object invoke() {
        this.this$0.menuOpen.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
