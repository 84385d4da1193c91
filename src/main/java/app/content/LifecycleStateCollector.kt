package app.content

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest

class LifecycleStateCollector(
    private val initializer: ContentInitializer,
) {
    suspend fun collect() {
        // Each selected tab index from the bottom navigation becomes one emission.
        val selectedIndexes =
            cb.l_2.m(
                q9.r_2(
                    q9.k0_2(
                        initializer.contentTabBottomNavigationViewModel.selectedIndex.asFlow(),
                    )
                )
            )
        // collectLatest drops work for an index that is replaced before it finishes.
        selectedIndexes.collectLatest(
            ContentSessionStarter(
                initializer
            )
        )
    }
}
