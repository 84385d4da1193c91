/*
 * Listens to the monitor's resumed activities and sets each one's requested orientation from its
 * screen's smallest width, on the main dispatcher, where activity calls belong.
 */
package activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

/**
 * Fixes the orientation of every activity the monitor sees resumed: portrait on phones (smallest
 * width under 600dp), the sensor's choice on tablets. It subscribes for the life of the process
 * when built, so the caller need not keep it.
 */
@OptIn(DelicateCoroutinesApi::class)
class OrientationLocker(monitor: ActivityLifecycleMonitor) {
    init {
        monitor.resumedActivities
            .onEach { activity ->
                val smallestWidthDp = activity.resources.configuration.smallestScreenWidthDp
                // An undefined width counts as a tablet: 411dp gives portrait, while 600dp or
                // undefined leaves the choice to the sensor.
                val orientation = if (smallestWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED && smallestWidthDp < 600) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
                // Written only when it differs, so a resume that needs no change doesn't set it
                // again.
                if (activity.requestedOrientation != orientation) {
                    activity.requestedOrientation = orientation
                }
            }
            .launchIn(GlobalScope + Dispatchers.Main)
    }
}
