/*
 * Maps raw locate-site JSON strings from upstream to parsed responses. The sequencer parses each
 * string and publishes the result as its new state before anything reaches downstream.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusMapFlow(private val upstream: Flow<String>, private val sequencer: ApiSequencer) : Flow<LocateSiteApiResponse> {
    override suspend fun collect(collector: FlowCollector<LocateSiteApiResponse>) {
        // Every collect call makes a new wrapping collector, so each collection keeps its own
        // downstream.
        upstream.collect(StatusMapCollector(collector, sequencer))
    }

    class StatusMapCollector(private val downstream: FlowCollector<LocateSiteApiResponse>, private val sequencer: ApiSequencer) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Only the endpoint data response of the new state reaches downstream.
            // An error answer passes nothing.
            sequencer.parseAndPublish(value) { json: String -> LocateSiteResponseParser.INSTANCE.invoke(json) as LocateSiteApiResponse }.endpointDataResponse?.let { downstream.emit(it) }
        }
    }
}
