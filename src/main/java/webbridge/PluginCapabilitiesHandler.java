/*
 * Answers a page's question about which capabilities a registered plugin supports. execute picks
 * the requested version and looks up the plugin by the id taken from the request path. If the
 * plugin is registered and passes the version check, it calls the plugin activity class's static
 * supportedCapabilities method by reflection. It then sends that method's entries as JSON to the
 * status callback. An unknown plugin or a failed version check sends a 404 "Plugin not found"
 * error instead.
 */
package webbridge;

import app.errors.ErrorDetails;
import ba.PluginRegistry;
import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import plugin.PluginActivityInfo;
import plugin.PluginInfo;
import timber.log.Timber;
import app.helpers.PluginUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginCapabilitiesHandler extends WebBridgeHandler {
    public PluginCapabilitiesHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
        super(request, activity, host);
    }

    @Override
    public final void execute() {
        AppCompatActivity activity = activityRef.get();
        AppSettings host = hostRef.get();
        if (activity == null || host == null) {
            Timber.e("chrome client activity reference is null");
            return;
        }

        Map<String, List<String>> params = this.params;
        List<String> versions;
        String version;
        // The last "_renvitro_version" value wins, for example values 1 then 2 give "2". If the
        // parameter is missing or empty, the version is "1".
        if (params.containsKey("_renvitro_version") && (versions = params.get("_renvitro_version")) != null && !versions.isEmpty()) {
            version = versions.get(versions.size() - 1);
        } else {
            version = "1";
        }
        String pluginId = PluginUtils.pluginIdFromPath(action);
        PluginInfo registered = PluginRegistry.plugins.get(pluginId);
        Timber.i("get plugin with version");

        Map supportedCapabilities = null;
        // Not a valid plugin or version.
        PluginInfo pluginInfo = (PluginActivityInfo) (registered == null || PluginUtils.compareVersions(version, registered.version) < 0 ? null : registered);
        int callbackId = statusCallbackId;
        if (pluginInfo != null) {
            try {
                // A null receiver works only for a static method. A return value that is not a Map
                // leaves the result empty, and so does any exception.
                Object capabilities = pluginInfo.activityClass.getMethod("supportedCapabilities", null).invoke(null);
                if (capabilities instanceof Map) {
                    supportedCapabilities = (Map) capabilities;
                }
            } catch (Exception e) {
                // If the capabilities method doesn't exist, then just use the empty map.
                supportedCapabilities = new HashMap<>();
            }

            Map capabilitiesMap = supportedCapabilities == null ? new HashMap<>() : supportedCapabilities;

            // Convert the returned object to JSON
            JSONObject result = new JSONObject();
            // An entry whose value JSONObject rejects is stored as JSON null and logged, so one
            // bad capability doesn't drop the others.
            for (Map.Entry entry : (Set<Map.Entry>) capabilitiesMap.entrySet()) {
                try {
                    result.put((String) entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    try {
                        result.put((String) entry.getKey(), JSONObject.NULL);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Timber.w("Capability structure is not valid for key: " + (String) entry.getKey());
                }
            }

            host.sendCallback(new JavaScriptCallbackPayload(callbackId, result, 4));
            return;
        }
        host.sendCallback(new JavaScriptCallbackPayload(callbackId, null, new ErrorDetails(404, "Plugin not found", "")));
    }
}
