/*
 * Wraps a flow of stack states as its own Flow type.
 */
package app.pipeline

import content.stack.LocationProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The states of a tab's stack, starting with the empty (null) state of a new stack.
 */
class StateChangeFlow(private val upstream: Flow<LocationProvider?>) : Flow<LocationProvider?> {
    /**
     * Each collection starts a new collection of the upstream and passes every state on unchanged.
     */
    override suspend fun collect(collector: FlowCollector<LocationProvider?>) {
        upstream.collect(collector)
    }
}
