/*
 * Replays the stored messaging registration: load parses JSON saved under
 * messagingRegistrationResponseJson, and a non-null result is emitted once; otherwise the
 * collector gets nothing.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.FlowCollector

internal class MessagingRegistrationSuspendLambda(private val sequencer: ApiSequencer) {
    suspend fun collectRegistration(collector: FlowCollector<MessagingRegistrationApiResponse>) {
        sequencer.settings.load("messagingRegistrationResponseJson") { json: String -> DeviceRegistrationParser.INSTANCE.invoke(json) as MessagingRegistrationApiResponse? }?.let {
            collector.emit(it)
        }
    }
}
