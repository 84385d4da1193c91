/*
 * Two static helpers, callable from Java, that leave the app for another activity: one follows a
 * link's native-app preference, one starts an intent whose result is routed back by request code.
 */
package activitylaunch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import app.helpers.ExternalIntents
import renvitro.NativeRequest
import timber.log.Timber

/**
 * Starts other activities from the content handlers: a plugin's screen for a result, which comes
 * back to the main screen's onActivityResult with the same request code.
 */
object NativeAppLauncher {
    /**
     * Opens the app that the link's `_renvitro_nativeappreference` names (a package, or an intent
     * or app URL); false when the link names none or nothing on the device opens it, so the caller
     * can fall back to the browser.
     */
    @JvmStatic
    fun openNativeApp(activity: Activity, renviTro: NativeRequest): Boolean {
        val preference = renviTro.getFirstParam("_renvitro_nativeappreference")
        // An empty value is treated like a missing one, before any launch is attempted.
        if (preference.isNullOrEmpty()) return false
        return try {
            ExternalIntents.launchExternalApp(activity, preference)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app opens %s", preference)
            false
        }
    }

    /** Starts [intent] from [activity]; its answer comes back to the activity's onActivityResult under [requestCode]. */
    @JvmStatic
    fun startForResult(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
