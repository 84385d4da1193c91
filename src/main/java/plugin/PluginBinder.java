package plugin;

import android.app.Service;
import android.os.Binder;

/**
 * An override of a binder that forces creation of the binder with a service
 */
public final class PluginBinder extends Binder {
    public final Service service;

    public PluginBinder(Service service) {
        this.service = service;
    }

    public PluginBinder() {
        // Always throws: a binder is made with its service.
        throw new RuntimeException(PluginBinder.class.getSimpleName().concat(" must be instantiated with a service"));
    }
}
