package login

import renvitro.dismissDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dialog work runs on the main thread; the lock on the controller keeps dismiss and clearing the
 * dialog reference as one step.
 */
internal suspend fun BiometricAuthenticationChallengeUi.hide() {
    withContext(Dispatchers.Main) {
        hiderProvider.get().hide()
        synchronized(this@hide) {
            dialog?.let { dismissDialog(it) }
            dialog = null
        }
    }
}
