/*
 * Maps each registration response to a connection, building its URL from the messaging base and
 * the application path; a missing token or deviceId becomes an empty string.
 */
package app.communicate

import app.api.sequencer.MessagingRegistrationApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapFlow(
  private val upstream: Flow<MessagingRegistrationApiResponse>,
) : Flow<CommunicateConnection> {
  override suspend fun collect(collector: FlowCollector<CommunicateConnection>) {
    upstream.collect { value ->
      collector.emit(
        CommunicateConnection(
          "${value.messagingUrl?.trimEnd('/')}/api/applications/${value.appId}/${value.targetType}",
          value.token.orEmpty(),
          value.deviceId.orEmpty()
        )
      )
    }
  }
}
