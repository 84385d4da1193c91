/*
 * Wraps each upstream value in a ContentRequestRunner as it is collected, emitting one wrapper per
 * value in upstream order.
 */
package app.helpers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UiEventMapFlow<T>(
	private val upstream: Flow<T>
) : Flow<ContentRequestRunner<T>> {
	override suspend fun collect(collector: FlowCollector<ContentRequestRunner<T>>) {
		upstream.collect(
			object : FlowCollector<T> {
				override suspend fun emit(value: T) {
					collector.emit(ContentRequestRunner(value))
				}

			}
		)
	}
}
