package login

import cookies.clearStaleCookies

internal suspend fun clearCookiesOnSignOut(onClear: (() -> Unit)?) {
    // Cookies are always cleared before the optional callback runs.
    clearStaleCookies()
    onClear?.invoke()
}
