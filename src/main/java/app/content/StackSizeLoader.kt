/*
 * Sends the active pipeline's stack sizes to the producer; nothing is sent while the state's
 * result, its stack or its size flow is null.
 */
package app.content

import renvitro.RenviTroCreator.toHttpUrl
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

// Sends the stack size of the active pipeline to the producer, following pipeline changes.
class StackSizeLoader(
    private val owner: ContentInitializer
) {
    suspend fun run(producer: ProducerScope<Int>) {
        owner.pipelineFactory.activeState.collectLatest { pipelineState ->
            val active = pipelineState.toHttpUrl()
            if (active != null) {
                val stack = active.stack
                if (stack != null) {
                    val sizeFlow = stack.sizeFlow
                    if (sizeFlow != null) {
                        // The outer collectLatest cancels this inner collection on each new active
                        // state, so only the newest stack's sizes are sent.
                        sizeFlow.collectLatest { size ->
                            producer.send(size)
                        }
                    }
                }
            }
        }
    }
}
