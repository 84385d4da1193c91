/*
 * Carries lists of removed stack entries from StateChangeHandler to the view-model lookups.
 */
package app.stack

import app.content.ContentRequestResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Announces the requests that left a tab's stack, so the view-model lookups can drop their view
 * models (a CacheAction.ClearAction each).
 */
class ContentEventBus {
    private val removed = MutableSharedFlow<List<ContentRequestResult>>()

    /** No replay: only collectors active when entries leave a stack hear of them. */
    val removedEntries: SharedFlow<List<ContentRequestResult>> = removed.asSharedFlow()

    suspend fun entriesRemoved(entries: List<ContentRequestResult>) {
        // With no buffer, emit suspends until every current collector has taken the list. With no
        // collectors, it returns at once and the list is lost.
        removed.emit(entries)
    }
}
