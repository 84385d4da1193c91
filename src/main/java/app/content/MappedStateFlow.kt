/*
 * Turns the wrapped StateFlow into a cold Flow of just each response's tab configuration,
 * collecting the source again for every collector.
 */
package app.content

import app.api.sequencer.HelloApiResponse
import app.api.sequencer.TabConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MappedStateFlow(private val value: StateFlow<HelloApiResponse?>) : Flow<TabConfiguration?> {
    override suspend fun collect(collector: FlowCollector<TabConfiguration?>) {
        value.collect(object : FlowCollector<HelloApiResponse?> {
            override suspend fun emit(response: HelloApiResponse?) {
                // A null response is passed on as a null configuration, not skipped.
                collector.emit(response?.tabConfiguration)
            }
        })
    }
}
