/*
 * Binding to one of these services yields no IBinder, since onBind returns null, so a bound client
 * gets no interface to call.
 */
package plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of service plugins. KurogoApplication binds every plugin service at start and keeps the
 * subclasses of this class in PluginRegistry.pluginServices.
 */
public abstract class PluginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
