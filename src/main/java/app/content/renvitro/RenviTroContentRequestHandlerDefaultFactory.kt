package app.content.renvitro

import activity.ActivityLifecycleMonitor

/**
 * The name the compiled forms give RenviTroLoginHandlerFactory (NativeActivityProvider,
 * BiometricUiFunctionReference, CreateBiometricUiContinuation): that factory is this class, and
 * the container hands it where this name is asked for. Here stands what NativeActivityProvider
 * reads: the activity monitor, whose current activity the native-URL handler opens other apps from.
 */
open class RenviTroContentRequestHandlerDefaultFactory(
    @JvmField val activityLifecycleMonitor: ActivityLifecycleMonitor,
)
