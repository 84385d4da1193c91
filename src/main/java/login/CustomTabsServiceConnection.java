/*
 * Forwards Custom Tabs service events to callbacks reached through a weak reference. When that
 * reference is unset or cleared, the events are dropped.
 */
package login;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;

import java.lang.ref.WeakReference;

/**
 * The connection to the Custom Tabs service. It holds its callbacks weakly, so the binding does not
 * keep the connector (and its activity) alive.
 */
public final class CustomTabsServiceConnection extends androidx.browser.customtabs.CustomTabsServiceConnection {
    /**
     * Public and mutable, so the owner can point it at new callbacks or at null.
     */
    public WeakReference<CustomTabsServiceCallbacks> callbacks;

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // The referent is read once into a local, so it can't be collected between the null check
        // and the call.
        CustomTabsServiceCallbacks callbacks = this.callbacks != null ? this.callbacks.get() : null;
        if (callbacks != null) {
            callbacks.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CustomTabsServiceCallbacks callbacks = this.callbacks != null ? this.callbacks.get() : null;
        if (callbacks != null) {
            callbacks.onServiceDisconnected();
        }
    }
}
