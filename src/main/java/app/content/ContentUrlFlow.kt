/*
 * Projects each site configuration response onto its top navigation bar image URL, re-emitting one
 * value for every upstream value.
 */
package app.content

import app.api.sequencer.SiteConfigApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ContentUrlFlow(val source: StateFlow<SiteConfigApiResponse?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(ContentUrlFlowCollector(collector))
    }

    class ContentUrlFlowCollector(val collector: FlowCollector<String?>) : FlowCollector<SiteConfigApiResponse?> {
        override suspend fun emit(value: SiteConfigApiResponse?) {
            // A null response emits null instead of being dropped.
            collector.emit(value?.topNavBarImageUrl)
        }
    }
}
