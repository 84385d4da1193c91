/*
 * Turns a stream of messaging registrations into a stream of message lists: each registration
 * becomes a connection, and that connection's messages are fetched through the supplied
 * messagesFetcher.
 */
package app.communicate

import app.api.sequencer.MessagingRegistrationApiResponse
import kotlinx.coroutines.flow.Flow

class CommunicateRepository(
  sharedFlow: Flow<MessagingRegistrationApiResponse>,
  val messagesFetcher: suspend (CommunicateRequest) -> Result<String>,
) {
  val messageListFlow = listOf("kurogo_message_center", "kurogo_messaging").run {
    MessageListFlow(
      SpecialMapFlow(sharedFlow), this@CommunicateRepository
    )
  }

  lateinit var applicationFlow: Flow<MessagingRegistrationApiResponse>

  suspend fun hasApplicationId(): Boolean {
    return false
  }
}
