/*
 * Launches a registered plugin's activity for the page and relays its result back. execute
 * resolves the plugin and version the same way as the capabilities request. It starts the plugin
 * activity through the host with request code 999, or calls onActivityResult directly with 404
 * when no plugin matches. onActivityResult maps the outcome to one callback. RESULT_OK (-1) with
 * extras sends the parsed JSON result, any other non-zero code sends an error carrying that code,
 * and RESULT_CANCELED (0) sends an empty payload.
 */
package webbridge;

import android.content.Intent;

import app.errors.ErrorDetails;
import ba.PluginRegistry;
import edu.thei.mobile.R;
import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import plugin.PluginActivityInfo;
import plugin.PluginInfo;
import timber.log.Timber;
import app.helpers.PluginUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginLaunchHandler extends WebBridgeHandler {
    public PluginLaunchHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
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
        // The last "_renvitro_version" value wins. If the parameter is missing or empty, the version
        // is "1".
        if (params.containsKey("_renvitro_version") && (versions = params.get("_renvitro_version")) != null && !versions.isEmpty()) {
            version = versions.get(versions.size() - 1);
        } else {
            version = "1";
        }
        String pluginId = PluginUtils.pluginIdFromPath(this.action);
        PluginInfo registered = PluginRegistry.plugins.get(pluginId);
        Timber.i("get plugin with version");
        // Not a valid plugin or version.
        PluginInfo handlerInfo = (PluginActivityInfo) (registered == null || PluginUtils.compareVersions(version, registered.version) < 0 ? null : registered);
        if (handlerInfo != null) {
            Class handlerClass = handlerInfo.activityClass;
            Intent intent = new Intent(activity, handlerClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Marks the Intent so the plugin activity can tell it was started through the bridge.
            intent.putExtra("webbridge.plugin.did_invoke", true);
            host.startActivity(intent, this, 999);

            Timber.i("start for handler: ".concat(handlerClass.getSimpleName()));
        } else {
            // 404 is neither 0 nor -1, so it takes the error branch and the page gets an error
            // with code 404.
            onActivityResult(null, 404);
        }
    }

    /**
     * @param data
     * will have a string extra that represents the result of the plugin invocation
     */
    @Override
    public final void onActivityResult(Intent data, int resultCode) {
        AppCompatActivity activity = activityRef.get();
        AppSettings host = hostRef.get();
        if (activity == null) {
            Timber.e("plugin return not processed");
            return;
        }
        int callbackId = statusCallbackId;
        if (resultCode == -1 && data != null && data.getExtras() != null) {
            try {
                // A missing result extra makes the JSONObject constructor throw. Like bad JSON, it
                // is only printed, and no callback is sent in that case.
                JSONObject jsonResult = new JSONObject(data.getStringExtra("webbridge.plugin.result_data"));
                host.sendCallback(new JavaScriptCallbackPayload(callbackId, jsonResult, 4));
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (resultCode != 0) {
            // calling came back with error
            Timber.e("Result is not ok, return code: " + resultCode);
            // RESULT_OK with null data or no extras also lands here, so it sends an error with
            // code -1.
            host.sendCallback(new JavaScriptCallbackPayload(callbackId, null, new ErrorDetails(resultCode, activity.getString(R.string.error_webbridge), null)));
        } else {
            // Mask 6 drops the params, so a cancelled plugin reports neither data nor error.
            host.sendCallback(new JavaScriptCallbackPayload(callbackId, null, 6));
        }
    }
}
