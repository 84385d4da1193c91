package app.communicate

import cc.w_2
import kotlinx.coroutines.withContext
import n9.s0_2

/**
 * Any exception from execute, including one thrown while switching context, becomes a failed
 * Result instead of propagating.
 */
suspend fun CommunicateRequest.runCatchingSuspend(client: w_2): Result<String> {
    return runCatching {
        withContext(s0_2.b) {
            execute(client)
        }
    }
}
