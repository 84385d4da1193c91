package app.api.sequencer

import app.pagerefresh.BaseUrlProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HelloRequestStatus(
    private val owner: ApiSequencer,
) {
    suspend operator fun ProducerScope<ResponseState<HelloApiResponse?>>.invoke() {
        owner.startupTask()
        val settings = owner.settings
        // The launch configuration's switches (LocationSwitch, AppSwitch) each name the site URL.
        @Suppress("UNCHECKED_CAST")
        val launchUrls = owner.siteRepository.launchFlow as Flow<BaseUrlProvider>
        // A cached hello response is emitted first so clients have data before any network call.
        val helloResponse = settings.load("helloResponseJson") { json: String -> HelloResponseDecoder.INSTANCE.invoke(json) }
        if (helloResponse != null) {
            send(Done(helloResponse))
        }

        // While isLoading is true, clients are sent an empty result instead of stale data.
        owner.scope.launch {
            owner.isLoading.filter { it }.collectLatest {
                send(EmptyResultState())
            }
        }
        owner.scope.launch {
            // Only a change of the state hash triggers a new hello request; repeats with the same
            // hash are dropped.
            owner.generalApiResponseFlow.distinctUntilChangedBy { it.stateHash }.collectLatest {
                val baseUrl = launchUrls.first().url
                doHelloRequest(
                    context = this@invoke,
                    owner = owner,
                    areaUrl = baseUrl,
                    locationHeaders = mapOf(),
                )
            }
        }
        owner.scope.launch {
            owner.newRequests.filterIsInstance<HelloApiRequest>().collectLatest { request ->
                // The site provider never completes, so a new request replaces the collection of
                // the previous one.
                launchUrls.collectLatest { site ->
                    HelloStatusEmitJob(this@invoke, request.params, owner).run(site)
                }
            }
        }
        owner.scope.launch {
            // A page's state change asks the site again, which re-issues the API calls whose
            // hashes change.
            owner.pageStateChangeBridge.collect {
                val baseUrl = launchUrls.first().url
                doHelloRequest(
                    context = this@invoke,
                    owner = owner,
                    areaUrl = baseUrl,
                    locationHeaders = mapOf(),
                )
            }
        }

        // This collect runs in the producer itself, so it never returns while the site provider
        // keeps emitting; the four launched collectors above must be started before it.
        // collectLatest cancels an in-flight hello request when a new site arrives.
        launchUrls.collectLatest { state: BaseUrlProvider ->
            owner.isLoading.value = true
            val areaUrl = state.url
            doHelloRequest(
                context = this,
                owner = owner,
                areaUrl = areaUrl,
                locationHeaders = mapOf(),
            )
        }
    }

    companion object {
        @JvmStatic
        suspend fun doHelloRequest(
        context: ProducerScope<ResponseState<HelloApiResponse?>>,
        owner: ApiSequencer,
        areaUrl: String,
        locationHeaders: Map<String, List<String>>,
    ) {
        context.send(LoadingState())
        val helloResponse = owner.sendHello(areaUrl, locationHeaders)
        // A null reply from sendHello ends this attempt with ErrorState; no parsing is tried.
        val json = helloResponse ?: run {
            context.send(ErrorState())
            return
        }
        // The raw JSON is sent before parsing, so clients see it even when parsing later fails.
        context.send(LoadedJson(json))
        // Parses the raw hello JSON, checks it for API errors and reads its "response" node
        val helloApiResponse = owner.parseAndPublish(json) { responseJson: String ->
            HelloResponseParser.INSTANCE.invoke(responseJson) as HelloApiResponse
        }.endpointDataResponse

        // A null parse result is reported as ErrorState, not as Done.
        if (helloApiResponse == null) {
            context.send(ErrorState())
            return
        }
        context.send(Done(helloApiResponse))
    }
    }
}
