/*
 * Treats the navigation name as a URL and builds a RenviTro2 from it using RenviTroCreator's app
 * and base URL suppliers. It then searches the modules from the end for one whose item equals that
 * object. A match yields the index after it; otherwise the result is the last index. It accepts
 * every name, which makes it the chain's fallback.
 */
package app.navigation;

import app.content.ContentRequestResult;

import java.util.List;
import java.util.ListIterator;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UrlCreatorHandler implements NavigationHandler {
    @Override
    public boolean canHandle(String navName) {
        return true;
    }

    @Override
    public int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules) {
        // url for the navigation parent; RenviTroCreator must be initialized first
        final Function0 appUrl = RenviTroCreator.getAppUrl;
        final Function0 baseUrl = RenviTroCreator.getBaseUrl;
        // Each call fails until both suppliers have been set on RenviTroCreator.
        if (appUrl == null || baseUrl == null) {
            throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
        }
        final RenviTro2 matchingRenviTro = new RenviTro2(navName, appUrl, baseUrl, RenviTroCreator.getApplicationId);

        // first look for prior module with the same url
        int matchingModuleIndex = -1;
        // Walking backwards finds the most recent matching module. After previous() returns the
        // element at position i, nextIndex() is i, so the stored index is that element's position.
        for (ListIterator<? extends ContentRequestResult> it = modules.listIterator(modules.size()); it.hasPrevious(); ) {
            final ContentRequestResult prevModule = it.previous();
            if (Intrinsics.areEqual(prevModule.getItem(), matchingRenviTro)) {
                matchingModuleIndex = it.nextIndex();
                break;
            }
        }

        // goto either index after matchingModuleIndex
        // or return the last module
        if (matchingModuleIndex >= 0) {
            // A match at position 1 among four modules returns 2.
            return matchingModuleIndex + 1;
        } else {
            final Integer lastModuleIndex = CollectionsKt.getLastIndex(modules);
            // With no match, four modules give 3. An empty list gives -1, which is clamped to 0.
            return lastModuleIndex >= 0 ? lastModuleIndex : 0;
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the original throwable propagates
        // unchanged. The RuntimeException return type lets callers write it after throw.
        throw (T) thrown;
    }
}
