/*
 * Handles the "none" navigation parent by returning index 1 whatever the request or module list,
 * even when the list is empty.
 */
package app.navigation;

import app.content.ContentRequestResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NoneHandler implements NavigationHandler {
    @Override
    public boolean canHandle(String navName) {
        Intrinsics.checkNotNullParameter(navName, "navigationParent");
        return navName.equals("none");
    }

    @Override
    public int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        Intrinsics.checkNotNullParameter(navName, "navigationParent");
        // The fixed 1 can exceed the last index when fewer than two modules are loaded.
        return 1;
    }
}
