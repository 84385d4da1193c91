/*
 * Disables every bottom-navigation tab while the login sync is Started or FetchedJson, and enables
 * the tabs again on any other state.
 */
package app.content

import kotlinx.coroutines.flow.collectLatest
import login.SyncState
import kotlinx.coroutines.CoroutineScope

class BottomNavDisableJob(private val owner: ContentInitializer) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.apiSequencer.loginState.collectLatest { authState ->
            val state = owner.bottomNavigationViewModel
            val isBusy = authState is SyncState.Started || authState is SyncState.FetchedJson
            // The tabs change under a lock on the view model. A null tab list leaves them
            // unchanged.
            synchronized(state) {
                state.tabState.value?.forEach { tab ->
                    tab.isDisabled = isBusy
                }
            }
        }
    }
}
