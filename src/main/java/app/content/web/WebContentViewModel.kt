/*
 * Connects one page's web bridge to the app: the scope its handlers run on, activity launches
 * whose results come back to the handler that asked, and callbacks passed on to the page.
 * startActivity only launches a coroutine and returns at once, so the handler hears back later,
 * from onActivityResult.
 */
package app.content.web

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import activity.ActivityResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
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
    /** The launcher activity's results (the container's activity-result flow). */
    private val activityResults: Flow<ActivityResult>,
) : AppSettings {

    /**
     * The scope passed in; bridge handlers launch their work here, so cancelling it cancels that
     * work.
     */
    override fun getScope(): CoroutineScope = scope

    /**
     * Started from the current activity once there is one; the launcher activity forwards its
     * result to the container's activity-result flow, from which the first result under
     * [requestCode] goes back to the handler (which answers the page).
     */
    override fun startActivity(intent: Intent, handler: WebBridgeHandler, requestCode: Int) {
        // Each call launches its own coroutine on the page's scope; if that scope is cancelled
        // first, the handler is never called back.
        scope.launch {
            val activity = getActivity()
            // Listening before the start: the flow keeps no result for a late collector.
            val result = async(start = CoroutineStart.UNDISPATCHED) { activityResults.first { it.requestCode == requestCode } }
            activity.startActivityForResult(intent, requestCode)
            // first stops collecting after the earliest result whose requestCode matches; results
            // with other codes are skipped by this collector, not taken from others.
            result.await().let { handler.onActivityResult(it.data, it.resultCode) }
        }
    }

    /**
     * Passes the payload straight on, on the caller's thread.
     */
    override fun sendCallback(payload: JavaScriptCallbackPayload) {
        onNewJavaScriptCallbackPayload(payload)
    }
}
