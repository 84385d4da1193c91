package app.content

import cb.collectLatest
import login.SyncState
import n9.CoroutineScope

class BottomNavDisableJob(private val owner: ContentInitializer) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.apiSequencer.authenticatingFlow.collectLatest { authState ->
            val state = owner.bottomNavigationViewModel
            val isBusy = authState is SyncState.Authenticating || authState is SyncState.Loading
            // Locking the view model keeps this loop from interleaving with other code that locks
            // it while touching the items.
            synchronized(state) {
                // Tabs are disabled while authenticating or loading and re-enabled for any other
                // state.
                state.itemsState.currentItems()?.forEach { tab ->
                    tab.isDisabled = isBusy
                }
            }
        }
    }
}
