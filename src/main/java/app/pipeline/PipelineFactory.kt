package app.pipeline

import app.content.PipelineComponents
import app.stack.ContentEventBus
import content.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import renvitro.NativeRequest
import routing.ContentRequestHandler

/**
 * What a tab's pipeline is built from: a new stack (the flag says whether it is a tab's), the
 * router and pipeline for that stack, the bus that announces removed entries, and the scope that
 * the pipelines' collectors run in.
 */
class PipelineFactory(
    @JvmField val scope: CoroutineScope,
    @JvmField val stackFactory: (Boolean) -> ContentStack,
    @JvmField val componentsFactory: (ContentStack) -> PipelineComponents,
    @JvmField val eventBus: ContentEventBus,
) {
    companion object {
        @JvmStatic
        fun createNavigator(router: ContentRequestHandler, rootRenviTro: NativeRequest): PipelineNavigator =
            PipelineNavigator(router, rootRenviTro)
    }
}
