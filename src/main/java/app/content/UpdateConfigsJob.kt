package app.content

import app.pipeline.ContentPipeline
import kotlinx.coroutines.CoroutineScope

/**
 * Transient job that emits a new set of configs to the content pipeline.
 *
 * The job handles a single update to the configs list and then terminates.
 */
internal class UpdateConfigsJob(
    private val manager: Multi,
    private val configs: List<ContentPipeline>,
    private val startIndex: Int
) {
    /**
     * The scope is unused; a single state is emitted with a null third argument and the job then
     * ends.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // emit may suspend until the request channel accepts the state.
        manager.requestChannel.emit(PipelineState(configs, startIndex, null))
    }
}
