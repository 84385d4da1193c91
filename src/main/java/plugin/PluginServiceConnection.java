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
        // A PluginBinder connection still clears the stored service, and other binders are only
        // logged, so the service is never set here.
        if (binder instanceof PluginBinder) {
            owner.service = null;
        } else {
            Timber.d("Service instance did not return a KurogoServicePluginBinder");
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {}
}
