/*
 * Resolves the "current" navigation parent to a position in the module list. Normally that
 * position is the last module's index, with a special case for a lone root module when roots are
 * excluded.
 */
package app.navigation;

import app.content.ContentRequestResult;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CurrentPageHandler implements NavigationHandler {
    public final boolean includeRoot;

    public CurrentPageHandler(boolean includeRoot) {
        this.includeRoot = includeRoot;
    }

    @Override
    public boolean canHandle(String navName) {
        return navName.equals("current");
    }

    @Override
    public int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules) {
        // An empty list gives 0, not getLastIndex's -1. One module with includeRoot false gives 0
        // + 1 = 1, one past it. Every other case gives the last index, e.g. 2 for three modules.
        if (modules.isEmpty()) {
            return 0;
        } else if (!includeRoot && modules.size() <= 1) {
            // this is a root page
            return CollectionsKt.getLastIndex(modules) + 1;
        } else {
            return CollectionsKt.getLastIndex(modules);
        }
    }
}
