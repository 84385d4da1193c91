/*
 * Suspends until stale cookies are cleared, then runs the optional callback if one was given.
 */
package login

import app.cookies.CookieSyncKt
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun clearCookiesOnSignOut(onClear: (() -> Unit)?) {
    suspendCoroutineUninterceptedOrReturn<Unit> { CookieSyncKt.clearStaleCookies(it) }
    onClear?.invoke()
}
