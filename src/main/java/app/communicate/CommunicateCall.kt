package app.communicate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Any exception from execute, including one thrown while switching context, becomes a failed
 * Result instead of propagating.
 */
suspend fun CommunicateRequest.runCatchingSuspend(client: OkHttpClient): Result<String> {
    return runCatching {
        withContext(Dispatchers.IO) {
            execute(client)
        }
    }
}
