package app.cookies

import okhttp3.Cookie
import okhttp3.HttpUrl

suspend fun clearAllCookiesExceptJob(
    cookies: List<Pair<HttpUrl, List<Cookie>>>,
    onComplete: (() -> Unit)?,
) {
    // Everything is removed first, then only the listed cookies are stored again.
    CookieManagerCookieJarAdapter.clearAllCookies()

    // Store the retained cookies again and persist them
    for ((url, urlCookies) in cookies) {
        CookieManagerCookieJarAdapter.storeCookies(url, urlCookies)
    }
    // Flush writes the restored cookies to persistent storage.
    CookieManagerCookieJarAdapter.webViewCookieManager.flush()

    onComplete?.invoke()
}
