/*
 * Turns a flow of LocationProvider values into a flow of their stack lists; collecting it collects
 * the upstream through a wrapping collector.
 */
package content.stack

import app.content.ContentRequestResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StackFlow(private val upstream: Flow<LocationProvider>) : Flow<List<ContentRequestResult>> {

    override suspend fun collect(collector: FlowCollector<List<ContentRequestResult>>) {
        upstream.collect(StackFlowCollector(collector))
    }

    private class StackFlowCollector(
        private val collector: FlowCollector<List<ContentRequestResult>>
    ) : FlowCollector<LocationProvider> {
        override suspend fun emit(value: LocationProvider) {
            // One list per upstream value, in order; nothing is skipped or deduplicated here.
            collector.emit(value.stack)
        }
    }
}
