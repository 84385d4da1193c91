/*
 * Adds a Flow extension that limits only the wait for the first value. It reads the flow through a
 * channel, so the flow is collected once.
 */
package extensions

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Collects this flow, giving the first value timeoutMillis to arrive. If none arrives in time, the
 * flow is cancelled and onTimeout runs instead; once the first value is in, the rest are
 * collected without a time limit.
 */
suspend fun <T> Flow<T>.collectWithTimeoutOnFirst(
    timeoutMillis: Long,
    onTimeout: suspend () -> Unit,
    collector: suspend (T) -> Unit
) {
    coroutineScope {
        // The producer runs in this scope, so coroutineScope waits for it and cancels it on
        // failure.
        val values = produceIn(this)
        // receiveCatching turns a closed channel into a result, so null here means only that the
        // timeout ran out.
        val first = withTimeoutOrNull(timeoutMillis) { values.receiveCatching() }
        if (first == null) {
            // Cancelling the channel stops the producer, so coroutineScope can return.
            values.cancel()
            onTimeout()
            return@coroutineScope
        }
        // A flow that ended before its first value ends the collection, rethrowing its failure
        if (first.isClosed) {
            first.exceptionOrNull()?.let { throw it }
            return@coroutineScope
        }
        collector(first.getOrThrow())
        // The loop ends when the flow completes; a flow failure is rethrown from here.
        for (value in values) {
            collector(value)
        }
    }
}
