/*
 * Maps each SiteTheme from the upstream flow to its topNavigationBarTheme, emitting null for a
 * null theme; upstream is collected only when this flow is collected.
 */
package app.modal

import site.theme.SiteTheme
import site.theme.TopNavigationBarTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ToolbarFlow(private val upstream: Flow<SiteTheme?>) : Flow<TopNavigationBarTheme?> {
    class ToolbarFlowMapper(private val downstream: FlowCollector<TopNavigationBarTheme?>) :
        FlowCollector<SiteTheme?> {

        override suspend fun emit(value: SiteTheme?) {
            downstream.emit(value?.topNavigationBarTheme)
        }
    }
    override suspend fun collect(collector: FlowCollector<TopNavigationBarTheme?>) {
        upstream.collect(ToolbarFlowMapper(collector))
    }
}
