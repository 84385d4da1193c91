/*
 * Cancels the running biometric challenge, then dismisses and clears the alert dialog, on the main
 * thread.
 */
package login

import renvitro.RenviTroCreator.dismissDialog
import biometric.BiometricChallenger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BiometricAuthenticationChallengeUi.hide() {
    withContext(Dispatchers.Main) {
        (biometricHelper.value as BiometricChallenger).cancelChallenge()
        // Dismissing and clearing run together under the UI object's lock.
        synchronized(this@hide) {
            alertDialog?.let { it.dismissDialog() }
            alertDialog = null
        }
    }
}
