/*
 * Turns a flow of site themes into a flow of their top navigation bar themes, one emission per
 * upstream theme.
 */
package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import site.theme.SiteTheme
import site.theme.TopNavigationBarTheme

class SessionFlow(val source: Flow<SiteTheme?>) : Flow<TopNavigationBarTheme?> {
    override suspend fun collect(collector: FlowCollector<TopNavigationBarTheme?>) {
        source.collect(SessionFlowCollector(collector))
    }

    class SessionFlowCollector(val collector: FlowCollector<TopNavigationBarTheme?>) : FlowCollector<SiteTheme?> {
        override suspend fun emit(value: SiteTheme?) {
            // Null themes pass through as null.
            collector.emit(value?.topNavigationBarTheme)
        }
    }
}
