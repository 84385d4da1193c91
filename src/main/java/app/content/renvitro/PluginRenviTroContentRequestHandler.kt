/*
 * Routes content requests that PluginRegistry maps to a plugin. canHandle and handle each look the
 * plugin up. handle returns Handled immediately and, in the given scope, either starts the
 * plugin's activity for result or passes the request to requestNativeContentFromPlugin.
 */
package app.content.renvitro

import activitylaunch.NativeAppLauncher
import android.content.Intent
import app.content.ContentRequest
import routing.ContentRequestHandler
import app.content.response.ContentResponse
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import plugin.PluginActivityInfo
import ba.PluginRegistry

class PluginRenviTroContentRequestHandler(private val coroutineScope: CoroutineScope,
                                        private val getActivity: suspend () -> AppCompatActivity,
                                        private val requestNativeContentFromPlugin: suspend (ContentRequest) -> Unit) : ContentRequestHandler {
    /**
     * Any non-null registry entry counts, whatever its kind.
     */
    override fun canHandle(contentRequest: ContentRequest): Boolean = (PluginRegistry.findPlugin(contentRequest.renviTro) != null).also {
        Timber.d("canHandleContentRequest: $it")
    }

    /**
     * Starts the plugin's activity for result, passing along the original kgo url.
     */
    private suspend fun launchPluginActivity(pluginActivityInfo: PluginActivityInfo, contentRequest: ContentRequest) {
        // The activity is awaited first because the Intent needs it as its context and as the
        // launcher.
        val activity = getActivity()
        val intent = Intent(activity, pluginActivityInfo.activityClass)
        // A null bundle is skipped, but the original url extra is still added.
        pluginActivityInfo.bundle.let {
            if (it !== null) {
                intent.putExtras(it)
            }
            // Being written last, originalRenviTro replaces any value of the same key in the plugin
            // bundle.
            intent.putExtra("originalRenviTro", contentRequest.renviTro.getInternalUrlString())
        }
        NativeAppLauncher.startForResult(activity, intent, 45)
    }


    override fun handle(contentRequest: ContentRequest): ContentResponse {
        Timber.d("handleContentRequest: $contentRequest")

        coroutineScope.launch {
            // Anything other than a plugin activity is requested from the plugin as native content.
            when (val pluginItem = PluginRegistry.findPlugin(contentRequest.renviTro)) {
                is PluginActivityInfo -> {
                    launchPluginActivity(pluginItem, contentRequest)
                }
                else -> {
                    requestNativeContentFromPlugin(contentRequest)
                }
            }
        }

        return ContentResponse.Handled
    }

    companion object {
        init {
            "PluginRenviTroContentRequestHandler".take(23)
        }
    }
}
