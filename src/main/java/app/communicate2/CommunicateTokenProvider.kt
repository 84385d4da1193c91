package app.communicate2

import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessaging
import app.dependencies.ApplicationConfigProvider
import app.dependencies.GlobalPreferencesProvider2
import kotlinx.coroutines.suspendCancellableCoroutine

class CommunicateTokenProvider(
    val context: ApplicationConfigProvider,
    val sharedPreferences: GlobalPreferencesProvider2
) {
    /**
     * Each new instance drops the stored token, so the first getToken call afterwards asks
     * FirebaseMessaging.
     */
    init {
        sharedPreferences.get().edit {
            remove("notifications.gcm.token")
        }
    }

    suspend fun getToken(): String? {
        var token = sharedPreferences.get().getString("notifications.gcm.token", null)
        if (token != null) {
            return token
        }

        if (context.get() != null) {
            token = suspendCancellableCoroutine { cont ->
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener(ResumeOnCompleteListener(cont))
            }
        }

        // A null token is not stored, so later calls retry, including when context.get() was null.
        if (token == null) return null

        sharedPreferences.get().edit {
            putString("notifications.gcm.token", token)
        }
        return token
    }
}
