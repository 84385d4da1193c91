/*
 * Ties the connector's service binding to one activity, matched by identity against every activity
 * the application reports.
 */
package activitylaunch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import login.CustomTabsConnector

/**
 * Keeps a Custom Tab's service connection with the activity that opened the tab: bound again when
 * that activity starts, and released with it when it is destroyed, when these callbacks also
 * unregister themselves. Other activities are ignored.
 */
class LoginLifecycleCallbacks(
    private val activity: AppCompatActivity,
    private val connector: CustomTabsConnector,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        if (activity === this.activity) connector.bindToCustomTabsService(this.activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !== this.activity) return
        // Unbinding uses the destroyed activity, the same context the binding was made with; a
        // null connection means there is nothing to unbind.
        connector.connection?.let { activity.unbindService(it) }
        // Both are cleared so a later bind starts from nothing rather than reusing the unbound
        // ones.
        connector.client = null
        connector.connection = null
        // Unregistering last keeps these callbacks, and the activity they hold, from staying
        // reachable through the application.
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
