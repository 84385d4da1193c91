/*
 * Reads body, url and title from the bridge request, starts a chooser over an ACTION_SEND intent
 * and then answers the page's status callback.
 */
package app.kgoaction

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import renvitro.NativeRequest
import webbridge.AppSettings
import webbridge.JavaScriptCallbackPayload
import webbridge.WebBridgeHandler

/**
 * The bridge's share dialog (`dialog/share`): the system's share sheet with the page's text or
 * URL and its title as subject; the page's callback is told the sheet was shown.
 */
class ShareAction(
  request: NativeRequest,
  activity: AppCompatActivity,
  host: AppSettings,
) : WebBridgeHandler(request, activity, host) {
  override fun execute() {
    // If either the activity or the host is gone, no sheet is shown and no callback is sent.
    val activity = activityRef.get() ?: return
    val host = hostRef.get() ?: return
    // Body wins over url; when neither is given, the text extra is null.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
      .putExtra(Intent.EXTRA_TEXT, mRenviTro.getFirstParam("body") ?: mRenviTro.getFirstParam("url"))
      .putExtra(Intent.EXTRA_SUBJECT, mRenviTro.getFirstParam("title"))
    activity.startActivity(Intent.createChooser(send, mRenviTro.getFirstParam("title")))
    // The callback is sent right after the chooser starts, so "shared": true does not mean the
    // user picked a target.
    host.sendCallback(JavaScriptCallbackPayload(statusCallbackId, JSONObject().put("shared", true)))
  }
}
