/*
 * Maps a flow of general API responses to their Success case by wrapping the downstream collector.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapFlow(private val source: Flow<GeneralApiResponse>) : Flow<GeneralApiResponse.Success?> {
    override suspend fun collect(collector: FlowCollector<GeneralApiResponse.Success?>) {
        source.collect(MapCollector(collector))
    }
    class MapCollector(private val collector: FlowCollector<GeneralApiResponse.Success?>) : FlowCollector<GeneralApiResponse> {
        override suspend fun emit(value: GeneralApiResponse) {
            // A non-success response becomes null instead of being skipped, so every source value
            // yields exactly one emission.
            collector.emit(value as? GeneralApiResponse.Success)
        }
    }
}
