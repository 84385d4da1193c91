package plugin;

import android.content.Intent;
import android.os.Bundle;

import activity.BaseActivity;

import renvitro.NativeRequest;

import timber.log.Timber;

import ba.PluginRegistry;

/**
 * Information about a plugin activity
 */
public final class PluginActivityInfo extends PluginInfo {

    /**
     * An optional bundle if there are any parameters that need to be used when starting.
     */
    public Bundle bundle;

    /**
     * Handles a menu item click initiated from a plugin
     *
     * @param activity the activity where the menu selection occurred
     * @param url the {@link NativeRequest} object from the plugin menu item
     */
    public static void handleMenuClick(BaseActivity activity, NativeRequest url) {
        int activityResultCode = 111;
        String urlExtra = "url";
        int animin = android.R.anim.fade_in;
        int animout = android.R.anim.fade_out;

        PluginInfo toClass = PluginRegistry.findPlugin(url);

        // Matches on simple class names only, so two plugin classes with the same simple name in
        // different packages count as the same screen.
        if (toClass != null && toClass.activityClass.getSimpleName().equals(activity.getClass().getSimpleName())) {
            Timber.d("user selected the current item from the menu");
        } else {
            // The chosen URL goes back to the caller as a result under the "url" extra with code
            // 111, and the host activity then finishes.
            Intent data = new Intent();
            data.putExtra(urlExtra, url.getInternalUrlString());
            activity.setResult(activityResultCode, data);
            // Fade transitions are applied before finish so leaving the plugin screen does not use
            // the default animation.
            activity.overridePendingTransition(animin, animout);
            Timber.d("plugin menuClick");
            activity.finish();
        }
    }

    public PluginActivityInfo(Class activityClass, String pluginId, String title) {
        super(activityClass, pluginId, title);
    }

    public PluginActivityInfo(Class activityClass, String pluginId, String title, String version) {
        super(activityClass, pluginId, title, version);
    }
}
