package kotlinx.coroutines.channels

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this channel is closed and then invokes [predicate].
 * [predicate] is also invoked when the wait ends with an exception, which is then rethrown.
 * If [predicate] throws an exception, the exception is rethrown from this method.
 *
 * Must be called from the producer's own coroutine.
 */
public suspend fun ProducerScope<*>.awaitClose(predicate: () -> Unit): Unit {
    // The job check rejects calls from any other coroutine, since only the producer's own job is
    // ended when the channel closes.
    if (coroutineContext[Job] !== this) error("awaitClose() can only be invoked from the producer context")

    try {
        return suspendCancellableCoroutine<Unit> { continuation ->
            invokeOnClose {
                continuation.resume(Unit)
            }
        }
    } finally {
        // Running the predicate in finally makes it run on cancellation as well as on close.
        predicate()
    }
}
