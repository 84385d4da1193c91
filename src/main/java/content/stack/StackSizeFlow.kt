/*
 * Turns a flow of nullable LocationProvider values into a flow of stack sizes, collecting the
 * upstream through a wrapping collector.
 */
package content.stack

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StackSizeFlow(
    private val upstream: Flow<LocationProvider?>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(StackSizeCollector(collector))
    }

    private class StackSizeCollector(
        private val collector: FlowCollector<Int>,
    ) : FlowCollector<LocationProvider?> {
        override suspend fun emit(value: LocationProvider?) {
            // A null value emits nothing, so downstream keeps the last size it saw instead of
            // dropping to zero.
            value?.stack?.size?.let { collector.emit(it) }
        }
    }
}
