/*
 * A suspend lambda taking a CoroutineScope, so it can be given directly to a launch; the scope
 * goes unused and all work is the owner's updateIndex.
 */
package app.content

import kotlinx.coroutines.CoroutineScope

/**
 * Requests the content of tab [index] again (ContentInitCollector, for a tap on the selected tab):
 * the tab becomes the active one, and if it already is, its root page is loaded again, from the
 * network when [reloadPipeline] is set; [callback] runs once the request is handed on.
 */
class ContentRequestJob(
    private val owner: Multi,
    private val index: Int,
    private val reloadPipeline: Boolean,
    private val callback: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.updateIndex(index, true, reloadPipeline)
        // The callback runs only after updateIndex returns.
        callback?.invoke()
    }
}
