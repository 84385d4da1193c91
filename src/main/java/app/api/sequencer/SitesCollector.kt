/*
 * Emits the sites response loaded from settings under sitesResponseJson and parsed by
 * SitesResponseParser2.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.FlowCollector

class SitesCollector(private val sequencer: ApiSequencer) {
  suspend operator fun invoke(
    collector: FlowCollector<SitesApiResponse>
  ) {
    val sitesJson = sequencer.settings.load("sitesResponseJson") { json: String -> SitesResponseParser2.INSTANCE.invoke(json) as SitesApiResponse? }
    // A null load emits nothing.
    if (sitesJson != null) collector.emit(sitesJson)
  }
}
