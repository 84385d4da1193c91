/*
 * Handles the "site" navigation parent with a fixed index of 1, ignoring the request and modules.
 * Because it matches only the exact name, its place in the chain matters only in that it must come
 * before the catch-all.
 */
package app.navigation;

import app.content.ContentRequestResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Placed after ModuleHandler in the chain.
 * Always resolves to index 1.
 */
public final class SiteHandler implements NavigationHandler {
    @Override
    public boolean canHandle(String navName) {
        Intrinsics.checkNotNullParameter(navName, "navigationParent");
        return navName.equals("site");
    }

    @Override
    public int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        Intrinsics.checkNotNullParameter(navName, "navigationParent");
        // Returns 1 even for an empty or single-module list.
        return 1;
    }
}
