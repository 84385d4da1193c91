/*
 * Dismisses and clears the modal presenter's open dialog whenever the site request repository's
 * launch flow emits a non-null value.
 */
package app.content

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class ContentInitializerCollector(
    val contentInitializer: ContentInitializer,
) {
    suspend fun collect() {
        val requests = contentInitializer.siteRequestRepository.launchFlow.filterNotNull()
        val action = DialogDismisser(contentInitializer)
        requests.collectLatest(action)
    }
}
