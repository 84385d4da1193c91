package app.api.sequencer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * For each path emitted upstream, this flow
 * updates ApiSequencer state via updateState,
 * then emits the response's endpointDataResponse.
 */
class ApiCallFlow(
  private val upstream: Flow<String>,
  private val sequencer: ApiSequencer
) : Flow<SiteConfigApiResponse> {
  override suspend fun collect(collector: FlowCollector<SiteConfigApiResponse>) {
    // Each collection wraps the collector anew, so every collector triggers its own requests.
    upstream.collect(ApiCallCollector(collector, sequencer))
  }

  private class ApiCallCollector(
    private val collector: FlowCollector<SiteConfigApiResponse>,
    private val sequencer: ApiSequencer
  ) : FlowCollector<String> {
    override suspend fun emit(value: String) {
      // State is updated before emitting, so downstream collectors observe the sequencer already
      // reflecting this path.
      val response = sequencer.parseAndPublish(
        json = value,
        parser = SiteConfigParser(sequencer)
      )

      // Site keeps the site's theme, stored under the answer's site-config hash for its restore
      // at the next start (Site.getTheme).
      response.endpointDataResponse?.let { extensions.JsonParser2.parseJsonTree(value)?.get("response")?.get("theme") }?.let { theme ->
        sequencer.keepSiteHashes()
        app.site.Site.setTheme(app.site.Theme().apply { updateFromJson(theme) })
        app.site.Site.saveTheme(theme)
      }
      // An error answer has no site config and emits nothing.
      response.endpointDataResponse?.let { collector.emit(it) }
    }
  }
}
