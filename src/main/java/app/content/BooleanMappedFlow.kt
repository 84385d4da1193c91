package app.content

import app.api.sequencer.SiteConfigApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

// Maps the site config to the toolbar's visibility (true = visible).
class BooleanMappedFlow(
    private val upstream: StateFlow<SiteConfigApiResponse?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A null config counts as visible, so the toolbar shows until a config says otherwise.
        upstream.collect { config ->
            // Hidden only when a config is present and the site home has no top nav bar.
            collector.emit(!(config != null && !config.siteHomeHasTopNavBar))
        }
    }
}
