/*
 * Merges the tabs' badge flows into one flow of status lists.
 */
package app.tabs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The tabs' badge flows as one flow of lists, in tab order: a new list each time any tab's status
 * changes, once every tab has one.
 */
class CombinedFlow(private val flows: Array<Flow<StatusResult>>) : Flow<List<StatusResult>> {
    override suspend fun collect(collector: FlowCollector<List<StatusResult>>) {
        // Each list holds the latest value of every flow, in array order. The combined flow ends
        // only when all flows have ended.
        combine(*flows) { it.toList() }.collect(collector)
    }
}
