/*
 * Operations a page's navigation handle offers to consumers of PageData.
 */
package app.content.web;

public interface WebViewNavigation {
    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    boolean isNavigable();

    void reload();
}
