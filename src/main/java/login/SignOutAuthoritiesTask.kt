package login

import app.preferences.AppPreferences
import app.cookies.CookieSyncKt
import renvitro.RenviTroCreator
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import json.JsonColorReader
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun signOutAuthorities(authorities: String?) {
    val api = LogoutApi()
    val authorityList = JsonColorReader.readAuthorities(authorities)
    val logoutUrls = mutableMapOf<String, String>()
    coroutineScope {
        // All authorities are signed out concurrently and joined before a redirect is chosen;
        // logoutUrls is filled by these coroutines.
        authorityList.map { authority ->
            launch { api.signOutAuthority(authority, logoutUrls) }
        }.joinAll()
        // Use the logout URL of the last authority that returned one, else clear cookies and use the stored value
        var redirect: String? = null
        // Scans from the end, so the last authority in the list that produced a URL wins, e.g. [a,
        // b] with both present picks b.
        for (authority in authorityList.reversed()) {
            if (logoutUrls.containsKey(authority)) {
                redirect = logoutUrls[authority]
                break
            }
        }
        // With no logout URL from any authority, cookies are cleared and the stored access token
        // becomes the redirect.
        if (redirect == null) {
            suspendCoroutineUninterceptedOrReturn<Unit> { CookieSyncKt.clearStaleCookies(it) }
            redirect = AppPreferences.getAccessToken()
        }
        RenviTroCreator.create(redirect)
    }
}
