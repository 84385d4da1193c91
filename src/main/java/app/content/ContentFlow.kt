/*
 * Exposes the tab configuration of each hello response as a flow: collecting it collects the state
 * flow and forwards each response's tabConfiguration.
 */
package app.content

import app.api.sequencer.HelloApiResponse
import app.api.sequencer.TabConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ContentFlow(val source: StateFlow<HelloApiResponse?>) : Flow<TabConfiguration?> {
    override suspend fun collect(collector: FlowCollector<TabConfiguration?>) {
        source.collect(ContentFlowCollector(collector))
    }

    class ContentFlowCollector(val collector: FlowCollector<TabConfiguration?>) : FlowCollector<HelloApiResponse?> {
        override suspend fun emit(value: HelloApiResponse?) {
            // A null response is forwarded as null rather than skipped.
            collector.emit(value?.tabConfiguration)
        }
    }
}
