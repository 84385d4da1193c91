package app.content

import app.webviewmodel.ContentViewModel
import content.stack.CacheAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Replaces the controller's pipelines with fresh view models for the given state and starts
 * loading them.
 */
internal class PipelineUpdateJob(
    private val owner: ContentPipelineController,
    private val request: PipelineState,
) {
    suspend fun run(scope: CoroutineScope) {
        // The cache is cleared before new view models exist, so no entry from the previous
        // pipelines is served to them.
        owner.contentRequestViewModelLookup.requests.emit(CacheAction.ClearAllAction.INSTANCE)

        val updatedViewModels = request.pipelines.map { pipeline ->
            ContentPipelineController.PipelineViewModel(pipeline, ContentViewModel())
        }
        owner.pipelineViewModels = updatedViewModels

        // Loading runs in the background; the view models are published right away.
        scope.launch {
            val startedPipelines = updatedViewModels.mapIndexed { index, pipelineViewModel ->
                val request = pipelineViewModel.pipeline.pipeline.currentRequest.first()
                val job = async {
                    owner.runPipeline(request, pipelineViewModel)
                }
                // The first pipeline is loaded before the next ones are started.
                if (index == 0) {
                    // Later requests are read and their jobs started only after this await
                    // returns, so the first pipeline finishes loading before the others begin.
                    job.await()
                }
                request to job
            }

            updatedViewModels.forEachIndexed { index, pipelineViewModel ->
                val originalRequest = startedPipelines[index].first
                val pipeline = pipelineViewModel.pipeline.pipeline.currentRequest
                launch {
                    // Runs each request that comes to the top after the one first loaded (a pushed
                    // page, the root again after a back); collectLatest cancels a run still in progress.
                    pipeline
                        .dropWhile { requestState -> requestState == originalRequest }
                        .collectLatest { requestState ->
                            owner.runPipeline(requestState, pipelineViewModel)
                        }
                }
            }

            startedPipelines.map { (_, job) -> job }.awaitAll()
        }

        owner.tabbedContentViewModel.viewModelsLiveData.value =
            updatedViewModels.map { it.contentViewModel }
        // Setting 0 first makes observers see a change even when the active index is already 0.
        owner.tabbedContentViewModel.selectedIndexLiveData.value = 0
        owner.tabbedContentViewModel.selectedIndexLiveData.value =
            request.activePipelineIndex
    }
}
