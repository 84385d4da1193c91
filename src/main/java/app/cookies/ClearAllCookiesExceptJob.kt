/*
 * Clears cookies through WebViewCookieJar, then stores the given URL/cookie pairs again. It
 * flushes the WebView cookie manager so the kept cookies persist before onComplete runs.
 */
package app.cookies

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import okhttp3.Cookie
import okhttp3.HttpUrl

suspend fun clearAllCookiesExceptJob(
    cookies: List<Pair<HttpUrl, List<Cookie>>>,
    onComplete: (() -> Unit)?,
) {
    // Continues only once clearAllCookies returns a result or resumes the continuation, so
    // re-storing never overlaps the clear.
    suspendCoroutineUninterceptedOrReturn<Unit> { WebViewCookieJar.clearAllCookies(it) }

    // Store the retained cookies again and persist them
    for ((url, urlCookies) in cookies) {
        WebViewCookieJar.INSTANCE.storeCookies(url, urlCookies)
    }
    WebViewCookieJar.getWebViewCookieManager().flush()

    onComplete?.invoke()
}
