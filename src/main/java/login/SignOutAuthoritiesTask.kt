package login

import app.content.ContentRequest
import app.site.Site
import app.cookies.CookieSyncKt
import renvitro.RenviTroCreator
import kotlinx.coroutines.Dispatchers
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
        // With no logout URL from any authority, cookies are cleared and the site's home page
        // becomes the redirect.
        if (redirect == null) {
            suspendCoroutineUninterceptedOrReturn<Unit> { CookieSyncKt.clearStaleCookies(it) }
            redirect = Site.homeUrl
        }
        val page = RenviTroCreator.create(redirect)?.getAbsoluteUrlString()?.let { ContentRequest.fromUrl(it) }
        // The app lands on the redirect: the page shows it, as a login's success page is shown (on the
        // main thread, in the app's scope: the sign-out does not wait for it).
        val show = GlobalConfig.showContent
        if (page != null && show != null) {
            GlobalConfig.coroutineScope.launch(Dispatchers.Main) { show.invoke(page) }
        }
    }
}
