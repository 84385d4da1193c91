/*
 * Emits one message list for each upstream connection, fetched in order through the repository's
 * messagesFetcher.
 */
package app.communicate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageListFlow(
  private val upstream: SpecialMapFlow,
  private val repository: CommunicateRepository,
) : Flow<List<CommunicateMessage>> {
  override suspend fun collect(collector: FlowCollector<List<CommunicateMessage>>) {
    // A failure Result from the fetch or from parsing becomes an empty list, so collection
    // continues.
    upstream.collect { value ->
      collector.emit(value.messagesForDevice(repository.messagesFetcher).getOrNull()?.messages.orEmpty())
    }
  }
}
