/*
 * Picks menuSections out of a navigation menu response for the sections LiveData, replacing a
 * missing response or a null list with an empty list. As wired after NonEmptySiteSelector, the
 * result is either a list with at least one section or an empty one.
 */
package app.webviewmodel;

import app.api.sequencer.NavigationMenuApiResponse;
import java.util.List;

public final class SectionsSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SectionsSelector selector = new SectionsSelector(1);

    public SectionsSelector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        List list;
        List emptyList;
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
        if (navigationMenuApiResponse != null) {
            list = navigationMenuApiResponse.menuSections;
        } else {
            list = null;
        }
        List emptyList2 = kotlin.collections.CollectionsKt.emptyList();
        if (list != null) {
            emptyList = list;
        } else {
            emptyList = emptyList2;
        }
        return emptyList;
    }
}
