package app.cookies

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun clearSessionJob(onComplete: (() -> Unit)?) {
    // Suspends until the cookie manager reports that session cookies have been removed.
    suspendCoroutine<Unit> { continuation ->
        val removeSessionCookies: () -> Unit = {
            WebViewCookieJar.getWebViewCookieManager().removeSessionCookies {
                continuation.resume(Unit)
            }
        }
        // Runs on the current looper thread, or on the main thread if there is none
        Handler(Looper.myLooper() ?: Looper.getMainLooper()).post(removeSessionCookies)
    }
    // Invoked only after removal has completed.
    onComplete?.invoke()
}
