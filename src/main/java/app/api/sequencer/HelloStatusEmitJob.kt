package app.api.sequencer

import app.pagerefresh.BaseUrlProvider
import kotlinx.coroutines.channels.ProducerScope
import app.api.sequencer.ResponseState

/**
 * Results are sent into the given producer scope rather than returned.
 */
class HelloStatusEmitJob(private val scope: ProducerScope<ResponseState<HelloApiResponse?>>, private val parameters: Map<String, List<String?>?>?, private val sequencer: ApiSequencer) {
    suspend fun run(baseUrlProvider: BaseUrlProvider) {
        // The URL is read from the provider at run time, so each run uses its current value.
        // Null lists and null values are dropped from the parameters.
        val params = parameters?.let { p -> sequencer.filterNullValues(p.mapValues { it.value ?: emptyList() }) } ?: mapOf()
        HelloRequestStatus.doHelloRequest(scope, sequencer, baseUrlProvider.getUrl(), params)
    }
}
