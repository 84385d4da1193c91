/*
 * Maps each tab configuration from the source flow to whether it is tabbed, emitting one Boolean
 * per upstream value with no filtering or deduplication.
 */
package app.content

import app.api.sequencer.TabConfiguration
import app.api.sequencer.TabbedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlow(val source: Flow<TabConfiguration?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanFlowCollector(collector))
    }

    class BooleanFlowCollector(val collector: FlowCollector<Boolean>) : FlowCollector<TabConfiguration?> {
        override suspend fun emit(value: TabConfiguration?) {
            // A null configuration yields false.
            collector.emit(value is TabbedResponse)
        }
    }
}
