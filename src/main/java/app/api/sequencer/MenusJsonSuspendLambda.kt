/*
 * Streams menus JSON into a producer scope. run watches two hash-deduplicated views of the general
 * response; on each change it collects the sequence flow, and each non-null hello response
 * triggers a menus request whose result is sent downstream. collectLatest at both levels cancels
 * an unfinished inner collection or request once a newer value arrives.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.channels.ProducerScope

internal class MenusJsonSuspendLambda(
    private val collectorValue: ProducerScope<String?>,
    private val sequencer: ApiSequencer
) {
    /**
     * combine emits only after both views have produced a value, so nothing is requested before
     * the first general response arrives.
     */
    suspend fun run() {
        // Restarts the menus request whenever either menu hash changes
        combine(
            *arrayOf(
                sequencer.generalApiResponseFlow.distinctUntilChangedBy(MenuPrimaryGetter),
                sequencer.generalApiResponseFlow.distinctUntilChangedBy(MenuSecondaryGetter)
            )
        ) { }.collectLatest(MenusJsonCollectLambda(collectorValue, sequencer)::emit)
    }

    object MenuPrimaryGetter : Function1<GeneralApiResponse.Success, String?> {
        override fun invoke(it: GeneralApiResponse.Success): String? = it.navigationMenuApiHash
    }

    object MenuSecondaryGetter : Function1<GeneralApiResponse.Success, String?> {
        override fun invoke(it: GeneralApiResponse.Success): String? = it.userMenuApiHash
    }

    class MenusJsonCollectLambda(
        private val collectorValue: ProducerScope<String?>,
        private val sequencer: ApiSequencer
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            sequencer.sequenceFlow.filterNotNull().collectLatest(MenusJsonEmitLambda(sequencer, collectorValue)::emit)
        }
    }

    class MenusJsonEmitLambda(
        private val sequencer: ApiSequencer,
        private val collectorValue: ProducerScope<String?>
    ) : FlowCollector<HelloApiResponse> {
        override suspend fun emit(value: HelloApiResponse) {
            // send suspends until the channel accepts the result; a newer hello response cancels
            // this wait along with the request.
            collectorValue.send(sequencer.apiClient.doMenusRequest(value.baseUrl, value.apiEndpoints?.menus))
        }
    }
}
