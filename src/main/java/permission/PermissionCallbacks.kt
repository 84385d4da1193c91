package permission

/**
 * What to do once the user has answered a runtime-permission request; either may be null.
 */
class PermissionCallbacks(
    val onGranted: (() -> Unit)?,
    val onDenied: (() -> Unit)?,
)
