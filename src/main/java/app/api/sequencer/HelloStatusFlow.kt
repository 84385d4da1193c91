package app.api.sequencer

import app.pagerefresh.AppSwitch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * On each switch to another app, unregisters this device from the messages of the site it leaves,
 * and emits the site's answer.
 */
internal class HelloStatusFlow(private val upstream: FilterIsInstanceFlow, private val sequencer: ApiSequencer) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(HelloStatusCollector(collector, sequencer))
    }

    class HelloStatusCollector(private val downstream: FlowCollector<String>, private val sequencer: ApiSequencer) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // FilterIsInstanceFlow passes only AppSwitch values.
            value as AppSwitch
            // The site it leaves: the last hello answered (the switch's reset hides it from sequenceFlow).
            sequencer.lastHello.value?.let { hello ->
                // Without an unregister endpoint, or a push token, there is no request.
                val unregisterEndpoint = hello.apiEndpoints?.unregisterDevice ?: return
                val token = sequencer.requestRunner() ?: return
                // Device id and pass key may each be null independently of the token.
                // They come from this device's registration.
                val registration = sequencer.messagingRegistration.value
                val messagingParams = ApiRequests.MessagingRequestParams(null, token, registration?.appId, registration?.deviceId, registration?.passKey)
                sequencer.apiClient.doMessagingUnregisterRequest(
                    baseUrl = hello.baseUrl,
                    requestUrl = unregisterEndpoint,
                    params = messagingParams
                        )?.let { reg -> downstream.emit(reg) }
            }
        }
    }
}
