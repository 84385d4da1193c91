package app.api.sequencer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each string from the upstream source is parsed through the sequencer's state update, so
 * collecting also changes sequencer state, not only maps values.
 */
class ApiSequencerMapFlow(private val upstream: Flow<String>, private val sequencer: ApiSequencer) : Flow<SitesApiResponse> {
    override suspend fun collect(collector: FlowCollector<SitesApiResponse>) {
        upstream.collect(MapCollector(collector, sequencer))
    }

    class MapCollector(private val downstream: FlowCollector<SitesApiResponse>, private val sequencer: ApiSequencer) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Only the endpoint data part of the updated state is passed downstream.
            // An error answer passes nothing.
            sequencer.parseAndPublish(value) { json: String -> SitesResponseParser.INSTANCE.invoke(json) as SitesApiResponse }.endpointDataResponse?.let { downstream.emit(it) }
        }
    }
}
