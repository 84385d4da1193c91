package plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import timber.log.Timber;

/**
 * Handles getting a connection to the plugin
 */
public final class PluginServiceConnection implements ServiceConnection {
    public final PluginServiceInfo owner;

    public PluginServiceConnection(PluginServiceInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A PluginBinder connection stores the service it was made with; other binders are only
        // logged.
        if (binder instanceof PluginBinder) {
            owner.service = ((PluginBinder) binder).service;
        } else {
            Timber.d("Service instance did not return a KurogoServicePluginBinder");
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {}
}
