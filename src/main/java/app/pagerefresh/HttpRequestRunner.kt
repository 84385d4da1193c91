/*
 * Turns a callback-based network call into a suspending one.
 */
package app.pagerefresh

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.Response

/**
 * Runs one request through the app's client and suspends until it answers; a failed call throws
 * its IOException.
 */
class HttpRequestRunner {
    /**
     * The lambda receives the uninterceptable continuation, and the call must either return the
     * response at once or report suspension and resume it later.
     */
    suspend fun executeRequest(request: HttpRequestParams): Response =
        suspendCoroutineUninterceptedOrReturn { NetworkRequestKt.executeRequest(request, it) }
}
