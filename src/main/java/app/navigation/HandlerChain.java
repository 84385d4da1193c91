/*
 * Sends a navigation name to the first handler, in list order, whose canHandle accepts it, so list
 * order sets precedence. canHandle and computeIndex both run the same linear search through
 * findHandler. computeIndex fails when no handler matches.
 */
package app.navigation;

import app.content.ContentRequestResult;

import java.util.List;

import timber.log.Timber;

/**
 * Delegates to the first handler that can handle the navigation parent.
 */
public final class HandlerChain implements NavigationHandler {
    public final List<NavigationHandler> handlers;

    public HandlerChain(List<? extends NavigationHandler> handlers) {
        this.handlers = (List<NavigationHandler>) handlers;
    }

    @Override
    public boolean canHandle(String navName) {
        return findHandler(navName) != null;
    }

    @Override
    public int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules) {
        final NavigationHandler handler = findHandler(navName);
        // No default index exists, so a name that no handler accepts throws IllegalStateException.
        // Callers need canHandle first or a catch-all handler in the list.
        if (handler == null) {
            throw new IllegalStateException(
                    "Unable to handle " + navName);
        }
        return handler.computeIndex(contentRequest, navName, modules);
    }


    public NavigationHandler findHandler(String navName) {
        NavigationHandler h = null;
        // Stops at the first match, so a later handler that also accepts the name is never used.
        for (NavigationHandler aHandler : handlers) {
            if (aHandler.canHandle(navName)) {
                h = aHandler;
                break;
            }
        }

        // Logs the chosen handler on every lookup, or "null" when none matched.
        Timber.d("For " + navName + ", " +
                "using " +
                h);
        return h;

    }
}
