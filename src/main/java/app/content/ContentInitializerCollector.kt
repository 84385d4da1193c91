package app.content

import kotlinx.coroutines.flow.collectLatest

class ContentInitializerCollector(
    val contentInitializer: ContentInitializer,
) {
    suspend fun collect() {
        // collectLatest cancels the previous dismissal if a new request state arrives first.
        val requests = q9.r_2(q9.k0_2(contentInitializer.siteRequestRepository.requestState))
        val action = DialogDismisser(contentInitializer)
        requests.collectLatest(action)
    }
}
