/*
 * Wraps a caller-supplied SharedPreferences that holds biometric login tokens: storedHostKeys
 * exposes its keys as a read-only set, and clearToken deletes one site's entries. Nothing is
 * cached, so every query reflects the preferences as they are at that moment.
 */
package login

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The biometric "remember me" token store: after a remember-me login on a device with a secure
 * lock screen it offers the biometric opt-in, which keeps the login token encrypted under the
 * authority's host key in the secure preferences (where EncryptServiceV23 writes it).
 */
class LoginTokenHandler(
    @JvmField val context: Context,
    @JvmField val scope: CoroutineScope,
    @JvmField val preferences: SharedPreferences,
    @JvmField val activityProvider: suspend () -> AppCompatActivity,
) {
    /**
     * The keys held in the preferences, read live: a host key is in it while a token is stored for
     * that host.
     */
    @JvmField
    val storedHostKeys: Set<String> = object : AbstractSet<String>() {
        // Size and iteration take a fresh snapshot of preferences.all on every call, while
        // contains asks the preferences directly.
        override val size: Int
            get() = preferences.all.size

        override fun contains(element: String): Boolean = preferences.contains(element)

        override fun iterator(): Iterator<String> = preferences.all.keys.iterator()
    }

    companion object {
        /**
         * Forgets the token stored for the answer's site (a logout, or a login without
         * remember-me): the encrypted token under its host key and the IV kept beside it.
         */
        @JvmStatic
        fun clearToken(handler: LoginTokenHandler, response: app.api.sequencer.LoginApiResponse) {
            val hostKey = db.BiometricOptInDialog.buildHostKey(response.siteUrl)
            // Both removals go through one editor, so they land together; apply() changes the
            // in-memory values at once and writes to disk in the background, and a key that is not
            // there is simply skipped.
            handler.preferences.edit().remove(hostKey).remove("EncryptServiceV23$hostKey").apply()
        }
    }
}
