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
    }
}
