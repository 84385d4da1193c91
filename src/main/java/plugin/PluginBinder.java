package plugin;

import android.os.Binder;

/**
 * An override of a binder that forces creation of the binder with a service
 */
public final class PluginBinder extends Binder {

    public PluginBinder() {
        // Always throws, so this class can never be instantiated.
        throw new RuntimeException(PluginBinder.class.getSimpleName().concat(" must be instantiated with a service"));
    }
}
