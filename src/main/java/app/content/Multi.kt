/*
 * Keeps the content pipelines and the active index in a PipelineState, which changes only through
 * emissions on requestChannel and is read through activeState. Selecting the already active index
 * can reload that pipeline's root page, and content requests reach a pipeline's navigator from
 * coroutines on the main dispatcher.
 */
package app.content

import app.pagerefresh.HttpRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.GlobalScope
import app.pipeline.ContentPipeline
import app.pipeline.PipelineFactory

class Multi(
    coroutineScope: GlobalScope,
    @JvmField val factory: PipelineFactory,
) : ActivationCondition {

    val pipelineLimit = 5
    val scope = coroutineScope + Dispatchers.Main
    internal val requestChannel = MutableSharedFlow<PipelineState>()

    val requestFlow: SharedFlow<PipelineState> = requestChannel.asSharedFlow()
    /**
     * Collected eagerly, so every emission is kept even when nothing observes it; the initial
     * empty list and index -1 make getOrNull return null until a state is emitted.
     */
    val activeState: StateFlow<PipelineState> = requestChannel.stateIn(
        coroutineScope,
        SharingStarted.Eagerly,
        PipelineState(emptyList(), -1, null),
    )

    suspend fun updateIndex(index: Int, activate: Boolean, forceRefresh: Boolean) {
        with(activeState.value) {
            // With no valid active pipeline, as in the initial state, the call does nothing, even
            // when index differs.
            val pipeline = pipelines.getOrNull(activePipelineIndex) ?: return
            // Example: with 1 active, index 2 emits a state that keeps the pipelines and
            // loginStateHash, while index 1 with activate true reloads pipeline 1 instead.
            if (index != activePipelineIndex) {
                requestChannel.emit(PipelineState(pipelines, index, loginStateHash))
            } else if (activate) {
                pipeline.activatePipeline(forceRefresh)
            }
        }
    }

    fun ContentPipeline.activatePipeline(forceRefresh: Boolean) {
        // Skips a stack holding exactly one entry unless forced; for example, size 3 reloads, and
        // a null root URL reloads nothing.
        if (stack.sizeFlow.value != 1 || forceRefresh) {
            rootRenviTro.getAbsoluteUrlString()?.let { url ->
                val request = ContentRequest(
                    renviTro = rootRenviTro,
                    httpParams = HttpRequestParams(url, "GET", null, true, null),
                    contentStackManipulation = ContentStackManipulation.PopStackManipulation.INSTANCE,
                )
                navigator.accept(request)
            }
        }
    }

    override fun isActive(): Boolean {
        with(activeState.value) {
            val activePipeline = pipelines.getOrNull(activePipelineIndex)
            // A stack away from its root decides for itself.
            if (activePipeline != null && !activePipeline.stack.isAtRoot()) {
                return activePipeline.stack.isActive()
            }
            // At root, any index but 0, including -1, counts as active and runs
            // FirstPipelineActivator; index 0 returns false.
            val isActive = activePipelineIndex != 0
            val activator = FirstPipelineActivator(pipelines, this@Multi)
            if (isActive) {
                activator.invoke()
            }
            return isActive
        }
    }

    fun addContentRequestToPipeline(pipelineIndex: Int, contentRequest: ContentRequestResult, postedWithAppLink: Boolean) {
        scope.launch {
            // Waits for the first non-empty pipeline list; an out-of-range index silently drops
            // the request.
            val pipeline = activeState.first { it.pipelines.isNotEmpty() }.pipelines.getOrNull(pipelineIndex)
                ?: return@launch
            if (postedWithAppLink) {
                // App-link requests also wait until the stack holds an entry.
                pipeline.stack.sizeFlow.first { it > 0 }
            }
            val requestSink = pipeline.navigator
            if (contentRequest is ContentRequest) {
                val stackManipulation = contentRequest.contentStackManipulation
                if (stackManipulation is ContentStackManipulation.NoStackManipulation) {
                    // nothing to adjust; the request is passed on unchanged
                }
            }
            requestSink.accept(contentRequest)
        }
    }

    fun addRequest(contentRequest: ContentRequestResult) {
        addContentRequestToPipeline(activeState.value.activePipelineIndex, contentRequest, false)
    }

    /**
     * Opens the active tab's current page again: its own request, from the network, which replaces
     * its entry on the stack (the same item) and is loaded anew.
     */
    fun reopenCurrent() {
        // Only a ContentRequest on the active stack can be reopened; anything else returns
        // quietly.
        val request = with(activeState.value) { pipelines.getOrNull(activePipelineIndex)?.stack?.state?.value?.request } as? ContentRequest ?: return
        val params = request.httpParams
        addRequest(request.copy(httpParams = HttpRequestParams(params.requestUrl, params.method, params.headers, true, params.postBody)))
    }
}
