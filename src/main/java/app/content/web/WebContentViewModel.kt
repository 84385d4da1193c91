package app.content.web

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import renvitro.NativeRequest
import webbridge.AppSettings
import webbridge.JavaScriptCallbackPayload
import webbridge.WebBridgeHandler

/**
 * The web-bridge host of one page (webbridge.AppSettings): bridge handlers run their longer work
 * on the page's [scope], start activities through the current activity, and send their JavaScript
 * callbacks to the page through [onNewJavaScriptCallbackPayload].
 */
class WebContentViewModel(
    private val scope: CoroutineScope,
    /** Where the page's bridge reports URLs as the page's new state (shared by every page). */
    @JvmField val pageStateFlow: MutableSharedFlow<NativeRequest>,
    private val onNewJavaScriptCallbackPayload: (JavaScriptCallbackPayload) -> Unit,
    private val getActivity: suspend () -> AppCompatActivity,
) : AppSettings {

    override fun getScope(): CoroutineScope = scope

    /**
     * Started from the current activity once there is one; the launcher activity forwards its
     * result to the container's activity-result flow.
     */
    override fun startActivity(intent: Intent, handler: WebBridgeHandler, requestCode: Int) {
        scope.launch {
            getActivity().startActivityForResult(intent, requestCode)
        }
    }

    override fun sendCallback(payload: JavaScriptCallbackPayload) {
        onNewJavaScriptCallbackPayload(payload)
    }
}
