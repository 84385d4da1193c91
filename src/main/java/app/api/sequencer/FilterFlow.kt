/*
 * Filters a flow of response states by wrapping the downstream collector, so each source value
 * passes through FilterCollector before reaching it.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(private val source: Flow<ResponseState<HelloApiResponse?>>) : Flow<ResponseState<HelloApiResponse?>> {
    override suspend fun collect(collector: FlowCollector<ResponseState<HelloApiResponse?>>) {
        source.collect(FilterCollector(collector))
    }
    class FilterCollector(private val collector: FlowCollector<ResponseState<HelloApiResponse?>>) : FlowCollector<ResponseState<HelloApiResponse?>> {
        override suspend fun emit(value: ResponseState<HelloApiResponse?>) {
            // Only Done and EmptyResultState pass, whatever their type argument; every other
            // ResponseState is dropped without emitting.
            if (value is Done<*> || value is EmptyResultState<*>) {
                collector.emit(value)
            }
        }
    }
}
