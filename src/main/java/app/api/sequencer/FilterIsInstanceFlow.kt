/*
 * Narrows an untyped flow to AppSwitch values: collecting it collects the source through a
 * wrapping collector that drops everything else, including nulls.
 */
package app.api.sequencer

import app.pagerefresh.AppSwitch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterIsInstanceFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(FilterIsInstanceCollector(collector))
    }
    class FilterIsInstanceCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Subtypes of AppSwitch also pass this check.
            if (value is AppSwitch) {
                collector.emit(value)
            }
        }
    }
}
