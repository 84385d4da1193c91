/*
 * Reads a per-authority logout URL from global preferences and fetches it over the network,
 * suspending until the enqueued call's callback resumes. signOutAuthority wraps fetchLogoutUrl: it
 * stores a returned URL in the caller's map under the authority, and it logs any failure instead
 * of throwing it. LogoutTokenStore throws unless GlobalConfig was initialized first.
 */
package login

import app.pagerefresh.HttpClientHolder
import renvitro.RenviTroCreator
import logging.Log2
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class LogoutApi {

    object LogoutTokenStore {
        fun getLogoutToken(kgoAuthority: String): String? {
            if (!GlobalConfig.initialized) {
                throw Exception("Call init() first to initialize this object with dependencies")
            }
            // The preference key is the authority put into "logout-token-%s", so "a" is read from
            // "logout-token-a"; a missing value, or one that create turns into null, gives null.
            return GlobalConfig.getGlobalPreferences!!.invoke().getString(
                String.format("logout-token-%s", kgoAuthority),
                null
            )?.let { RenviTroCreator.create(it)?.getAbsoluteUrlString() }
        }
    }

    suspend fun signOutAuthority(authority: String, callback: MutableMap<String, String>) {
        try {
            fetchLogoutUrl(authority)?.let { callback[authority] = it }
        } catch (t: Throwable) {
            Log2.error(t, "Error signing out from authority $authority")
        }
    }

    suspend fun fetchLogoutUrl(kgoAuthority: String): String? =
        suspendCoroutine { continuation ->
            val url = LogoutTokenStore.getLogoutToken(kgoAuthority)
            if (url != null) {
                val callback = LogoutApiCallback(continuation, this@LogoutApi)
                val client = HttpClientHolder.getClient()
                val requestBuilder = HttpClientHolder.newRequestBuilder(url)
                if (requestBuilder == null) {
                    // An unparsable URL fails at once, so signOutAuthorities does not wait forever.
                    continuation.resumeWithException(
                        Exception("Invalid logout API URL for authority $kgoAuthority")
                    )
                } else {
                    // FORCE_NETWORK skips the HTTP cache, so the request reaches the server.
                    requestBuilder.cacheControl(okhttp3.CacheControl.FORCE_NETWORK)
                    client.newCall(requestBuilder.build()).enqueue(callback)
                }
            } else {
                // signOutAuthority catches this and logs it.
                continuation.resumeWithException(
                    Exception("Error getting logout API URL for authority $kgoAuthority")
                )
            }
        }
}
