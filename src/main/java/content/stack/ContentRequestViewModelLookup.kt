package content.stack

import app.content.ContentRequest
import app.content.ContentRequestResult
import app.content.ContentStackManipulation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.GlobalScope

/**
 * Looks up [ContentViewModel]s by [ContentRequestResult] and caches them.
 */
class ContentRequestViewModelLookup(coroutineScope: GlobalScope) {

    /**
     * Kept so the cache pipeline and the lookups share one scope.
     */
    @JvmField
    val scope = coroutineScope

    /**
     * No replay, so a submission reaches only collectors active at the time of emitting.
     */
    val requests = MutableSharedFlow<CacheAction>()

    /**
     * Started eagerly so the cache is already collecting before the first submit; otherwise the
     * first emission could be lost and its lookup would wait forever.
     */
    private val results = requests
        .viewModelsCache()
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    suspend fun resolve(request: ContentRequestResult): ContentViewModel {
        // ignore push manipulations in lookups
        val updatedRequest =
            if (request is ContentRequest && request.mode is ContentStackManipulation.PushStackManipulation) {
                // A push is looked up by the request it pushes, falling back to the original
                // request when none is set.
                request.pushedRequest ?: request
            } else request

        return submit(CacheAction.GetAction(updatedRequest))
    }

    private suspend fun submit(submission: CacheAction.GetAction): ContentViewModel {
        // Emits, then takes the view model that the cache holds for this key once it has taken this
        // action: a clear that follows (a replaced stack entry's) cannot hide it from this lookup, as
        // it could from one that waited for the key to show in the latest map.
        requests.emit(submission)
        return submission.viewModel.await()
    }

    /**
     * The cache as a running map: each action is reduced into the previous map by
     * ViewModelsCacheFunction (a suspend (map, action) -> map block), starting empty.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Flow<CacheAction>.viewModelsCache(): Flow<Map<ContentRequestResult, ContentViewModel>> =
        scan(
            emptyMap(),
            ViewModelsCacheFunction(this@ContentRequestViewModelLookup, null)
                as suspend (Map<ContentRequestResult, ContentViewModel>, CacheAction) -> Map<ContentRequestResult, ContentViewModel>,
        )
}
