/*
 * Starts two collectors in the given scope and returns at once; both run until that scope is
 * cancelled. One forwards each content message URL to the callback while the filter accepts the
 * target pipeline. The other copies each non-null site status into the three navigation fields of
 * uiState.
 */
package app.webviewmodel

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.asFlow
import app.content.web.WebViewNavigation
import app.pipeline.ContentRequestPipeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class WebViewInitCoroutine(
    private val viewModel: WebViewViewModel,
    private val filter: (ContentRequestPipeline) -> Boolean,
    private val target: ContentRequestPipeline,
    private val callback: suspend (String) -> Unit,
    private val uiState: ApiRequest
) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            viewModel.contentMessageUrl.asFlow().collect(FilteredStateCollector(filter, target, callback))
        }
        scope.launch {
            // filterNotNull drops null statuses, so the fields keep their last values until a
            // status arrives.
            viewModel.siteStatus.asFlow().filterNotNull().collect(StateFieldsCollector(uiState))
        }
    }

    // Passes each URL on only while the filter accepts the target.
    private class FilteredStateCollector(
        private val filter: (ContentRequestPipeline) -> Boolean,
        private val target: ContentRequestPipeline,
        private val callback: suspend (String) -> Unit
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // The filter is checked again for every URL. A rejected URL is dropped, not queued, so
            // a later accepting check does not replay it.
            if (filter(target)) callback(value)
        }
    }

    private class StateFieldsCollector(
        private val uiState: ApiRequest
    ) : FlowCollector<WebViewNavigation> {
        override suspend fun emit(value: WebViewNavigation) {
            uiState.canGoBackLive.setValue(value.canGoBack())
            uiState.canGoForwardLive.setValue(value.canGoForward())
            uiState.isNavigableLive.setValue(value.isNavigable())
        }
    }
}
