/*
 * Wraps an upstream flow of page refresh options so that each collector receives only values whose
 * base URL equals the view model's request URL. Collecting it wraps the downstream collector in a
 * filtering collector and hands that to the upstream.
 */
package app.webviewmodel

import app.pagerefresh.PageRefreshOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredPageUpdatesFlow(private val upstream: Flow<PageRefreshOptions>, val viewModel:WebViewViewModel):
    Flow<PageRefreshOptions> {

    override suspend fun collect(collector: FlowCollector<PageRefreshOptions>) {
        upstream.collect(FilteredPageUpdatesCollector(collector, viewModel))
    }

    class FilteredPageUpdatesCollector(
        val collector: FlowCollector<PageRefreshOptions>, val viewModel: WebViewViewModel
    ):FlowCollector<PageRefreshOptions>{
        override suspend fun emit(value: PageRefreshOptions) {
            // don't do anything if this is not for the current site config
            val requestUrl = viewModel.siteConfig.requestUrl
            // Values that do not match are dropped, not buffered. The URL is read again on every
            // emission.
            if (value.pageRefreshData.baseUrl==requestUrl) {
                collector.emit(value)
            }
        }
    }
}
