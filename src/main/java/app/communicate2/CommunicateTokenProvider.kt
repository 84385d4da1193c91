/*
 * Caches a Firebase messaging token in shared preferences under one key. Construction deletes the
 * stored value. getToken returns the stored value when present; otherwise it fetches from
 * FirebaseMessaging when context() is non-null and stores any non-null result.
 */
package app.communicate2

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessaging
import app.dependencies.ApplicationConfigProvider
import app.dependencies.GlobalPreferencesProvider2
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class CommunicateTokenProvider(
    val context: ApplicationConfigProvider,
    val sharedPreferences: GlobalPreferencesProvider2
) {
    /**
     * Because of this removal, a token saved before this instance was built is never returned by
     * its getToken.
     */
    init {
        (sharedPreferences() as SharedPreferences).edit {
            remove("notifications.gcm.token")
        }
    }

    suspend fun getToken(): String? {
        var token = (sharedPreferences() as SharedPreferences).getString("notifications.gcm.token", null)
        if (token != null) {
            return token
        }

        if (context() != null) {
            token = suspendCancellableCoroutine { cont ->
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        // A failed task resumes with null, like a missing token.
                        cont.resume(if (task.isSuccessful) task.result else null)
                    }
            }
        }

        // Null is not written, so a later call tries the fetch again.
        if (token == null) return null

        (sharedPreferences() as SharedPreferences).edit {
            putString("notifications.gcm.token", token)
        }
        return token
    }
}
