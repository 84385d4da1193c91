package app.content

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy

// Re-applies the pipelines each time their list or the login state changes.
class InitFlowCollector(
    private val owner: ContentPipelineController
) {
    suspend fun run() {
        // Only a change in the pipelines or in the login state hash triggers an update, so other
        // state changes are ignored.
        owner.pipelineStateFlow
            .distinctUntilChangedBy { pipelineState ->
                Pair(pipelineState.pipelines, pipelineState.loginStateHash)
            }
            .collectLatest { pipelineState ->
                owner.updatePipelines(pipelineState)
            }
    }
}
