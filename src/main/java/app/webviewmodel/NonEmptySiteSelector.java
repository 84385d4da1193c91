/*
 * Filter run on every navigation menu response before the selectors. A null response, or one whose
 * menuSections list is empty, becomes null; any other response passes through as is. One shared
 * instance lives in filter.
 */
package app.webviewmodel;

import app.api.sequencer.NavigationMenuApiResponse;

public final class NonEmptySiteSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final NonEmptySiteSelector filter = new NonEmptySiteSelector(1);

    public NonEmptySiteSelector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
        if (navigationMenuApiResponse == null || navigationMenuApiResponse.menuSections.isEmpty()) {
            navigationMenuApiResponse = null;
        }
        return navigationMenuApiResponse;
    }
}
