package app.api.sequencer

import com.fasterxml.jackson.databind.JsonNode
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HelloRequestStatus(
    private val owner: ApiSequencer,
) {
    suspend operator fun ProducerScope<ResponseState<HelloApiResponse?>>.invoke() {
        owner.retryHandler()
        val settings = owner.settings
        // A cached hello response is emitted first so clients have data before any network call.
        val helloResponse = settings.read("helloResponseJson", HelloResponseDecoder.instance)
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
            owner.generalApiResponse.filterNotNull().collect { state ->
                val baseUrl = owner.siteRepository.kurogoUrlProvider.first().url
                doHelloRequest(
                    context = this@invoke,
                    owner = owner,
                    areaUrl = baseUrl,
                    locationHeaders = mapOf(),
                )
            }
        }
        owner.scope.launch {
            // Only a change of areaUrl or areaId triggers a new hello request; repeats with the
            // same pair are dropped.
            owner.generalApiResponseFlow.distinctUntilChangedBy { it.areaUrl to it.areaId }.collectLatest {
                val baseUrl = owner.siteRepository.kurogoUrlProvider.first().url
                doHelloRequest(
                    context = this@invoke,
                    owner = owner,
                    areaUrl = baseUrl,
                    locationHeaders = mapOf(),
                )
            }
        }
        owner.scope.launch {
            owner.newRequests.filterNotNull().collect { request ->
                val headers = request.params?.let { owner.filterNullValues(it) } ?: mapOf()
                // Each new request re-collects the site provider; since collect is sequential, a
                // later request waits until this inner collection ends.
                owner.siteRepository.kurogoUrlProvider.collectLatest { site ->
                    doHelloRequest(
                        context = this@invoke,
                        owner = owner,
                        areaUrl = site.url,
                        locationHeaders = headers,
                    )
                }
            }
        }

        // This collect runs in the producer itself, so it never returns while the site provider
        // keeps emitting; the four launched collectors above must be started before it.
        // collectLatest cancels an in-flight hello request when a new site arrives.
        owner.siteRepository.kurogoUrlProvider.collectLatest { state: HelloResponseWithSite ->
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

    private suspend fun doHelloRequest(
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
        val helloApiResponse = owner.updateState(json) { responseJson: String ->
            val node: JsonNode = parseJson(responseJson)
            ApiResponse.checkError(node, "hello")
            HelloApiResponse.fromJson(node.get("response"))
        }.second

        // A null parse result is reported as ErrorState, not as Done.
        if (helloApiResponse == null) {
            context.send(ErrorState())
            return
        }
        context.send(Done(helloApiResponse))
    }
}
