/*
 * A process-wide singleton: request() files the callbacks under a fresh code before asking
 * Android, and onRequestPermissionsResult takes them out again by that code, so each pair of
 * callbacks runs at most once.
 */
package permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.preferences.AppPreferences

/**
 * Asks for one runtime permission at a time and remembers each pending request by its request
 * code, so the activity's onRequestPermissionsResult can hand the answer back.
 */
object PermissionRequester {
    private val pending = HashMap<Int, PermissionCallbacks>()
    /**
     * Codes start at 1 and only grow, so no two pending requests share a code.
     */
    private var nextRequestCode = 1

    /** The answer to a request made through [requestPermission]. */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    /**
     * Records in the app preferences (key: the permission name) that the permission was asked
     * for, which the callers read as "asked before", then asks.
     */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: String, callback: PermissionCallback) {
        // The flag is written before asking, so it is set even if the answer never arrives.
        AppPreferences.getPreferences().edit().putBoolean(permission, true).apply()
        request(activity, permission, PermissionCallbacks(callback::onGranted, callback::onDenied))
    }

    @Synchronized
    fun request(activity: Activity, permission: String, callbacks: PermissionCallbacks) {
        val requestCode = nextRequestCode++
        pending[requestCode] = callbacks
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /**
     * An unknown request code is ignored; an empty result (the request was interrupted) counts as
     * denied.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Removing under the lock means a second result for the same code finds nothing and
        // returns.
        val callbacks = synchronized(this) { pending.remove(requestCode) } ?: return
        // Each request asks for a single permission, so all() checks that one result.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callbacks.onGranted?.invoke()
        } else {
            callbacks.onDenied?.invoke()
        }
    }
}
