package app.communicate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Any exception from execute, including one thrown while switching context, becomes a failed
 * Result instead of propagating.
 */
suspend fun OkHttpClient.communicateGetRequest(request: CommunicateRequest): Result<String> {
    return runCatching {
        withContext(Dispatchers.IO) {
            request.execute(this@communicateGetRequest)
        }
    }
}
