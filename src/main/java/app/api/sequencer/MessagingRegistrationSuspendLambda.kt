package app.api.sequencer

import kotlinx.coroutines.flow.FlowCollector

internal class MessagingRegistrationSuspendLambda(private val sequencer: ApiSequencer) {
    suspend fun collectRegistration(collector: FlowCollector<DeviceRegistrationParser>) {
        // Emits nothing when the stored registration is absent or the getter returns null.
        sequencer.settings.getValue("messagingRegistrationResponseJson", ::DeviceRegistrationParser)?.let {
            collector.emit(it)
        }
    }
}
