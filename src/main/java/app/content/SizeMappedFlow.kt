package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import q9.u0_2

// Maps each pipeline state to its number of pipelines.
class SizeMappedFlow(
    private val upstream: u0_2<PipelineState>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Emits once per upstream state, so an unchanged count is emitted again.
        upstream.collect { pipelineState ->
            collector.emit(pipelineState.pipelines.size)
        }
    }
}
