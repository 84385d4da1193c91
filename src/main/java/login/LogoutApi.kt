package login

import pagerefresh.PageRefreshApi
import renvitro.RenviTroCreator
import timber.log.Timber
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class LogoutApi {

    private object LogoutTokenStore {
        fun getLogoutToken(kgoAuthority: String): String? {
            if (!GlobalConfig.isInitialized) {
                throw Exception("Call init() first to initialize this object with dependencies")
            }
            // The stored value is read under the key "logout-token-<authority>" and rebuilt into a
            // URL.
            return GlobalConfig.getGlobalPreferences().getString(
                String.format("logout-token-%s", kgoAuthority),
                null
            )?.let { RenviTroCreator.create(it)?.buildUrl() }
        }
    }

    /**
     * Failures are logged and swallowed, so one failing authority never cancels the others in the
     * shared scope.
     */
    suspend fun signOutAuthority(authority: String, callback: MutableMap<String, String>) {
        try {
            fetchLogoutUrl(authority)?.let { callback[authority] = it }
        } catch (t: Throwable) {
            Timber.e(t, "Error signing out from authority $authority")
        }
    }

    /**
     * Resumes with an exception when no stored token exists; if spec is null the continuation is
     * never resumed here.
     */
    suspend fun fetchLogoutUrl(kgoAuthority: String): String? =
        suspendCoroutine { continuation ->
            val url = LogoutTokenStore.getLogoutToken(kgoAuthority)
            if (url != null) {
                val callback = SignOutApiCallback(continuation, this@LogoutApi)
                val client = PageRefreshApi.client()
                val spec = PageRefreshApi.spec(url)
                if (spec != null) {
                    val requestBuilder = spec.a().a()
                    requestBuilder.cacheControl(okhttp3.CacheControl.FORCE_NETWORK)
                    client.newCall(requestBuilder.build()).enqueue(callback)
                }
            } else {
                continuation.resumeWithException(
                    Exception("Error getting logout API URL for authority $kgoAuthority")
                )
            }
        }
}
