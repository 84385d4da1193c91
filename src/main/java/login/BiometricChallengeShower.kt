/*
 * Tries, on the main thread, to show the biometric prompt with the given title over the UI's
 * activity.
 */
package login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BiometricAuthenticationChallengeUi.show(
    promptTitle: String,
    onFailedToStartChallenge: () -> Unit
) {
    withContext(Dispatchers.Main) {
        if (!BiometricAuthenticationChallengeUi.tryShow(
                this@show,
                activity,
                promptTitle
            )
        ) {
            // Reached only when tryShow returns false.
            onFailedToStartChallenge()
        }
    }
}
