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

/**
 * The boxed Result of an answer that communicateGetRequest gave without suspending, where it
 * comes back unboxed (the body, or the failure that the box holds as it is).
 */
fun boxResult(answer: Any?): Any = Result.success(answer)
