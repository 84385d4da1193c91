package app.api.sequencer

import app.pagerefresh.AppSwitch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HelloStatusFlow(private val upstream: FilterIsInstanceFlow, private val sequencer: ApiSequencer) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(HelloStatusCollector(collector, sequencer))
    }

    class HelloStatusCollector(private val downstream: FlowCollector<String>, private val sequencer: ApiSequencer) : FlowCollector<AppSwitch> {
        override suspend fun emit(value: AppSwitch) {
            // Nothing happens for this switch event until a hello response exists.
            sequencer.sequenceFlow.value?.let { hello ->
                val token = hello.messagingToken()
                // Device id and pass key may each be null independently of the token.
                val messagingUserId = sequencer.tabBarFlow.value?.deviceId
                val messagingAppId = sequencer.tabBarFlow.value?.passKey
                // Without a messaging token there are no parameters and no registration request.
                val messagingParams = token?.let { t ->
                    ApiRequests.MessagingRequestParams(t, null, null, messagingUserId, messagingAppId)
                }
                // A missing base URL also skips registration entirely.
                hello.baseUrl?.let { baseUrl ->
                    if (messagingParams != null) {
                        val unregisterEndpoint = hello.apiEndpoints?.unregisterDevice
                        sequencer.getApiClient().doMessagingRegisterRequest(
                            baseUrl = baseUrl,
                            unregisterEndpoint = unregisterEndpoint,
                            messagingRequestParams = messagingParams
                        )?.let { reg -> downstream.emit(reg) }
                    }
                }
            }
        }
    }
}
