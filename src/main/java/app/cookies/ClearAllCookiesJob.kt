/*
 * Suspends on WebViewCookieJar.clearAllCookies with the raw continuation, then runs the optional
 * callback.
 */
package app.cookies

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun clearAllCookiesJob(onComplete: (() -> Unit)?) {
    suspendCoroutineUninterceptedOrReturn<Unit> { WebViewCookieJar.clearAllCookies(it) }
    onComplete?.invoke()
}
