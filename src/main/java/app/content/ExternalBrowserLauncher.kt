package app.content

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Launches external browser for given URL.
class ExternalBrowserLauncher(
    private val loader: ContentLoader
) {
    suspend fun open(url: String) {
        // The loader result is cast without a check, so a result that is not an f_2 throws
        // ClassCastException.
        // The loader is a suspend function object (continuation in, activity or suspended out).
        val fragment = suspendCoroutineUninterceptedOrReturn<AppCompatActivity> { loader.loader.invoke(it) }
        val intent = Intent("android.intent.action.VIEW")
        // Uri.parse does not validate the URL, so a malformed string reaches the intent unchanged.
        intent.data = Uri.parse(url)
        val activity = fragment as AppCompatActivity
        activity.startActivity(intent)
    }
}
