package app.pipeline

import content.stack.ContentStack
import renvitro.NativeRequest

/**
 * One tab's content: its root URL, the navigator that takes the tab's requests, the stack of what
 * the tab has shown, the pipeline whose current request the tab shows, and an extra URL (a login
 * redirect) that is posted once the root is on the stack.
 */
class ContentPipeline(
    @JvmField val rootRenviTro: NativeRequest,
    @JvmField val navigator: PipelineNavigator,
    @JvmField val stack: ContentStack,
    @JvmField val pipeline: ContentRequestPipeline,
    @JvmField val additionalRenviTro: NativeRequest?,
) {
    /** The tab's stack, as the pipeline's session holder (AuthMonitorJob) names it. */
    val contentStack: ContentStack get() = stack
}
