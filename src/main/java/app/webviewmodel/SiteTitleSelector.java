/*
 * Picks menuFooter out of a navigation menu response for the footer LiveData. It gives null when
 * the response is null, which after NonEmptySiteSelector includes responses without sections;
 * buildMenuItems then adds no footer item.
 */
package app.webviewmodel;

import app.api.sequencer.MenuFooter;
import app.api.sequencer.NavigationMenuApiResponse;

public final class SiteTitleSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SiteTitleSelector selector = new SiteTitleSelector(1);

    public SiteTitleSelector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        MenuFooter menuFooter;
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
        if (navigationMenuApiResponse != null) {
            menuFooter = navigationMenuApiResponse.menuFooter;
        } else {
            menuFooter = null;
        }
        return menuFooter;
    }
}
