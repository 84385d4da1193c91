/*
 * Picks searchInput out of a navigation menu response for the subtitle LiveData. It gives null
 * when the response is null, which after NonEmptySiteSelector includes responses without sections;
 * buildMenuItems then puts no search item at the top.
 */
package app.webviewmodel;

import app.api.sequencer.MenuSearchInput;
import app.api.sequencer.NavigationMenuApiResponse;

public final class SubtitleSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SubtitleSelector selector = new SubtitleSelector(1);

    public SubtitleSelector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        MenuSearchInput menuSearchInput;
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
        if (navigationMenuApiResponse != null) {
            menuSearchInput = navigationMenuApiResponse.searchInput;
        } else {
            menuSearchInput = null;
        }
        return menuSearchInput;
    }
}
