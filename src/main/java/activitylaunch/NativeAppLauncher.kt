package activitylaunch

import android.app.Activity
import android.content.Intent

/**
 * Starts other activities from the content handlers: a plugin's screen for a result, which comes
 * back to the main screen's onActivityResult with the same request code.
 */
object NativeAppLauncher {
    @JvmStatic
    fun startForResult(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
