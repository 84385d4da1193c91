package app.api.sequencer

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a downstream collector and forwards only some values to it.
 */
class NonNullFilter<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // only non-null values are passed on
        if (value != null) downstream.emit(value)
    }
}
