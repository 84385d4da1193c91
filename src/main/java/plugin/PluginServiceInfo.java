/*
 * Describes a plugin backed by a Service, with slots for its connection and for the service
 * instance once bound.
 */
package plugin;

import android.app.Service;

/**
 * Information about a plugin service
 */
public final class PluginServiceInfo extends PluginInfo {

    public PluginServiceConnection connection;

    /**
     * Null until PluginServiceConnection receives a PluginBinder.
     */
    public Service service;

    public PluginServiceInfo(Class serviceClass, String pluginId, String title) {
        super(serviceClass, pluginId, title);
    }

    public PluginServiceInfo(Class serviceClass, String pluginId, String title, String version) {
        super(serviceClass, pluginId, title, version);
    }
}
