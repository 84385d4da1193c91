/*
 * Turns each non-null reset-tab selection into one action: if a content controller exists and is
 * not refreshing, its page scrolls to the top; otherwise the selected index is requested again
 * with the pipeline reloaded. Both actions launch in other scopes, so they outlive this collecting
 * block.
 */
package app.content

import androidx.lifecycle.asFlow
import app.webviewmodel.ScrollToTopCoroutine
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull

// Reacts to each content selection: scrolls the current page to the top when it is not
// refreshing, otherwise requests the selected content again.
class ContentInitCollector(private val owner: ContentInitializer) {

    suspend fun run(scope: CoroutineScope) {
        val flow = owner.contentTabBottomNavigationViewModel.resetTab.asFlow()
            .buffer(
                0
            )
            .filterNotNull()

        flow.collectLatest { contentSelection ->
            val controller = owner.pipelineLoader.contentRequests.value

            // A null isRefreshing value is not false, so it takes the reload branch, as does a
            // missing controller.
            if (controller != null && controller.isRefreshing.value == false) {
                controller.scope.launch(
                    block = ScrollToTopCoroutine(controller, null)
                )
            } else {
                val index = contentSelection.index
                owner.contentRequestLauncher.scope.launch(
                    block = ContentRequestJob(
                        owner = owner.contentRequestLauncher,
                        index = index,
                        reloadPipeline = true,
                        callback = null
                    )
                )
            }
        }
    }
}
