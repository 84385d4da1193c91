package app.cookies

/**
 * The callback runs only after clearing returns; a failure skips it.
 */
suspend fun clearAllCookiesJob(onComplete: (() -> Unit)?) {
    CookieManagerCookieJarAdapter.clearAllCookies()
    onComplete?.invoke()
}
