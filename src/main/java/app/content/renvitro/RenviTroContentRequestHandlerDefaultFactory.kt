package app.content.renvitro

import activity.ActivityLifecycleMonitor

/**
 * What the container gives the renvitro content-request handlers it builds: the activity monitor,
 * whose current activity the native-URL handler opens other apps from (NativeActivityProvider).
 */
class RenviTroContentRequestHandlerDefaultFactory(
    @JvmField val activityLifecycleMonitor: ActivityLifecycleMonitor,
)
