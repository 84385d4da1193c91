package plugin;

/**
 * Allows a plugin to get launched
 */
public interface PluginLauncher {

    /**
     * Starts the plugin.
     */
    void start();
}
