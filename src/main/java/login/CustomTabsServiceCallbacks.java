/*
 * The two calls CustomTabsServiceConnection forwards to: one with the client when the service
 * binds, and one when the service goes away.
 */
package login;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told when the Custom Tabs service binds or goes away.
 */
public interface CustomTabsServiceCallbacks {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
