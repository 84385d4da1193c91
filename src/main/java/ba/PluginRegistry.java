/*
 * Holds static plugin tables shared by the whole process and finds the plugin a native-plugin URL
 * names. Activity plugins are looked up directly by key; service plugins are scanned by their
 * pluginId.
 */
package ba;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.PluginActivityInfo;
import plugin.PluginInfo;
import plugin.PluginServiceInfo;
import renvitro.NativeRequest;

/**
 * The process-wide plugin tables that KurogoApplication fills from the manifest at start:
 * activity plugins by plugin name, service plugins by simple class name, and the services that are
 * PluginService subclasses.
 */
public final class PluginRegistry {
    /**
     * The same map object as plugins, so an entry put through either name shows in both.
     */
    public static final HashMap<String, PluginActivityInfo> activityPlugins = new HashMap<>();

    /** The activity plugins by plugin id, as the web bridge looks them up. */
    public static final HashMap<String, PluginActivityInfo> plugins = activityPlugins;

    public static final Map<String, PluginServiceInfo> servicePlugins = new HashMap<>();

    public static final List<PluginServiceInfo> pluginServices = new ArrayList<>();

    private PluginRegistry() {
    }

    /**
     * The plugin that a native-plugin URL names, looked up among the activity plugins and then the
     * service plugins; null when the URL names none or no such plugin is installed.
     */
    public static PluginInfo findPlugin(NativeRequest url) {
        String pluginId = url != null ? url.getNativePlugin() : null;
        if (pluginId == null) {
            return null;
        }
        PluginInfo plugin = activityPlugins.get(pluginId);
        if (plugin == null) {
            // Service entries are keyed by simple class name rather than id, so each one is
            // checked by pluginId. When two share an id, the first in HashMap iteration order
            // wins.
            for (PluginServiceInfo service : servicePlugins.values()) {
                if (pluginId.equals(service.pluginId)) {
                    return service;
                }
            }
        }
        // Example: an id found among activity plugins returns here without scanning services, and
        // an id matching nothing in either table gives null.
        return plugin;
    }
}
