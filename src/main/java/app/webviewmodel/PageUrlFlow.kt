/*
 * Maps each page refresh option to its base URL, so downstream collectors see only the URL of
 * every update, in the same order.
 */
package app.webviewmodel

import app.pagerefresh.PageRefreshOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PageUrlFlow(private val upstream: Flow<PageRefreshOptions>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PageUrlCollector(collector))
    }

    class PageUrlCollector(val collector: FlowCollector<String>):
        FlowCollector<PageRefreshOptions>{
        override suspend fun emit(value: PageRefreshOptions) {
            val pageContentUrl = value.pageRefreshData.baseUrl
            collector.emit(pageContentUrl)
        }
    }
}
