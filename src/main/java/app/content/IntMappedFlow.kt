package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each pipeline state to its active pipeline index.
class IntMappedFlow(
    private val upstream: Flow<PipelineState>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Emits once per upstream state, so repeated states give repeated indices.
        upstream.collect { pipelineState ->
            collector.emit(pipelineState.activePipelineIndex)
        }
    }
}
