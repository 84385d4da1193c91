/*
 * Turns the bottom navigation's selected tab into a flow, dropping nulls and repeated values, and
 * hands each new index to ContentSessionStarter; collectLatest cancels a handler still running
 * when the next index arrives.
 */
package app.content

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class LifecycleStateCollector(
    private val initializer: ContentInitializer,
) {
    suspend fun collect() {
        val selectedIndexes =
            initializer.contentTabBottomNavigationViewModel.selectedTab.asFlow()
                .filterNotNull()
                .distinctUntilChanged()
        selectedIndexes.collectLatest(
            ContentSessionStarter(
                initializer
            )
        )
    }
}
