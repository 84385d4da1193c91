/*
 * Sends sites request answers into a producer channel, and fetches again when the deploy hash of
 * the general response or the hello base URL changes. A new hash cancels and restarts the whole
 * collect step. Within that step, a new non-null base URL cancels an unfinished fetch, so only the
 * latest URL's answer is awaited.
 */
package app.api.sequencer

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull

class SitesJsonLoader(private val collectorScope: ProducerScope<String?>, private val sequencer: ApiSequencer) {

    suspend fun run() {
        // Successive equal deploy hashes, null included, are dropped, so a repeated general
        // response starts no new fetch.
        val resultFlow = sequencer.generalApiResponseFlow.distinctUntilChangedBy { gen ->
            ResponseBodySelector.select(gen)
        }
        resultFlow.collectLatest { SitesJsonCollectStep(collectorScope, sequencer).run() }
    }

    object ResponseBodySelector {
        fun select(gen: GeneralApiResponse.Success): String? = gen.deployHash
    }

    class SitesJsonCollectStep(private val collectorScope: ProducerScope<String?>, private val sequencer: ApiSequencer) {
        suspend fun run() {
            val baseUrlFlow = SiteNameFlow(sequencer.sequenceFlow).filterNotNull()
            baseUrlFlow.collectLatest { baseUrl -> SitesFetchStep(collectorScope, sequencer).run(baseUrl) }
        }

        class SitesFetchStep(private val scope: ProducerScope<String?>, private val sequencer: ApiSequencer) {
            suspend fun run(baseUrl: String) {
                // Without a last location the request goes out with empty parameters.
                val params = sequencer.locationRequest.lastLocation()?.let { sequencer.locationParams(it) } ?: emptyMap()
                // A null answer is sent into the channel as well.
                scope.send(sequencer.apiClient.doSitesRequest(baseUrl, params))
            }
        }
    }

    class SiteNameFlow(private val upstream: StateFlow<HelloApiResponse?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(SiteNameCollector(collector))
        }

        class SiteNameCollector(private val downstream: FlowCollector<String?>) : FlowCollector<HelloApiResponse?> {
            override suspend fun emit(value: HelloApiResponse?) {
                // A null hello emits null, which the collect step's filterNotNull then drops.
                downstream.emit(value?.baseUrl)
            }
        }
    }
}
