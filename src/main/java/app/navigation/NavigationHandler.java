/*
 * Contract for one way of turning a navigation parent name into an index into the list of loaded
 * modules.
 */
package app.navigation;

import app.content.ContentRequestResult;

import java.util.List;

public interface NavigationHandler {
    boolean canHandle(String navName);
    int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules);
}
