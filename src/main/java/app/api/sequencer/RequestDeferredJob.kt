/*
 * Sends one GET to the URL through the owner's runner and completes the deferred with the
 * response, which may be null.
 */
package app.api.sequencer

import app.pagerefresh.HttpRequestParams
import kotlinx.coroutines.CompletableDeferred

class RequestDeferredJob(private val deferred: CompletableDeferred<ApiRequestRunner.ApiResponse?>, private val owner: ApiRequests, private val url: String) {
    suspend fun run() {
        deferred.complete(owner.runner.run(HttpRequestParams(url, "GET", emptyMap<String, String>(), false, null as String?)))
    }
}
