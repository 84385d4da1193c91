package app.api.sequencer

import login.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterIsInstanceByTypeFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Element type stays Any?, so callers must still cast what they receive.
        source.collect(FilterIsInstanceByTypeCollector(collector))
    }
    class FilterIsInstanceByTypeCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Passes only finished login syncs (SyncState.Finished, which carries the login API
            // response); nulls and other sync states are dropped.
            if (value is SyncState.Finished) {
                collector.emit(value)
            }
        }
    }
}
