package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

// Maps each pipeline state to its number of pipelines.
class SizeMappedFlow(
    private val upstream: SharedFlow<PipelineState>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Emits once per upstream state, so an unchanged count is emitted again.
        upstream.collect { pipelineState ->
            collector.emit(pipelineState.pipelines.size)
        }
    }
}
