package plugin;

import android.content.Context;

/**
 * Abstract class to be used to identify an activity.
 */
public abstract class PluginInfo {

    /** The unique identifier for this plugin. */
    public final String pluginId;

    /** The title that gets displayed to the user */
    public final String pluginTitle;

    /** The plugin's version (its PluginVersion meta-data), which a bridge request's version is compared with. */
    public final String version;

    /** The class for the Plugin Activity */
    public final Class<? extends Context> activityClass;

    /**
     * Every field is final and set only here; the activity class may be a service class for
     * service plugins.
     */
    public PluginInfo(Class activityClass, String pluginId, String pluginTitle) {
        this.pluginId = pluginId;
        this.pluginTitle = pluginTitle;
        this.activityClass = activityClass;
        this.version = null;
    }

    /** As the plugin scan finds it: its component's class, its name, its component's label as the title, its version. */
    public PluginInfo(Class activityClass, String pluginId, String pluginTitle, String version) {
        this.pluginId = pluginId;
        this.pluginTitle = pluginTitle;
        this.activityClass = activityClass;
        this.version = version;
    }
}
