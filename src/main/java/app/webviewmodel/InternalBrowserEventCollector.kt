/*
 * Turns internal browser control events into actions on the current page. Back, forward and reload
 * go to the page's navigation object, and the external browser event passes the current page URL
 * to the dependencies' URL handler.
 */
package app.webviewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class InternalBrowserEventCollector(private val webViewModel: WebViewViewModel,
                                             private val collector: WebViewDependencies
): FlowCollector<ApiRequest.ResponseBody> {
    override suspend fun emit(value: ApiRequest.ResponseBody) {
        // Read from LiveData at emit time. With no page data, the navigation actions and the URL
        // handoff do nothing.
        val webViewNavigation = webViewModel.siteStatus.value
        when(value) {
            ApiRequest.ResponseBody.GoBack -> webViewNavigation?.goBack()
            ApiRequest.ResponseBody.GoForward -> webViewNavigation?.goForward()
            ApiRequest.ResponseBody.ExternalBrowser -> {
                val url = webViewModel.currentPage.value?.url
                url?.also(collector.urlHandler)
            }
            ApiRequest.ResponseBody.Refresh -> webViewNavigation?.reload()
        }
    }
}
