/*
 * The fallback WebBridgeHandler logs a warning and answers the page's status callback with an
 * error built from an UnsupportedOperationException.
 */
package app.kgoaction

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.errors.ErrorFactory
import renvitro.NativeRequest
import timber.log.Timber
import webbridge.AppSettings
import webbridge.JavaScriptCallbackPayload
import webbridge.WebBridgeHandler

/**
 * A bridge request for a module or path that the app has no action for: the page's callback gets
 * an error that names what was asked.
 */
class DefaultAction(
  request: NativeRequest,
  activity: AppCompatActivity,
  host: AppSettings,
) : WebBridgeHandler(request, activity, host) {
  override fun execute() {
    // If the host is gone, nothing is logged or sent.
    val host = hostRef.get() ?: return
    val bridgeUrl = mRenviTro.getOriginalUrl()?.let { Uri.parse(it) }
    // For a bridge URL with host "maps" and path "/show", the message reads "No web bridge action
    // for maps/show", and ErrorFactory turns it into code 0 with the title
    // "UnsupportedOperationException".
    val unsupported = UnsupportedOperationException("No web bridge action for ${bridgeUrl?.host}${bridgeUrl?.path}")
    Timber.w(unsupported.message)
    host.sendCallback(JavaScriptCallbackPayload(statusCallbackId, null, ErrorFactory.fromException(unsupported)))
  }
}
