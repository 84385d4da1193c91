/*
 * Maps a flow of optional site themes to their internal browser control themes. Each upstream
 * value is forwarded one for one by a wrapping collector.
 */
package app.webviewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import site.theme.InternalBrowserControlTheme
import site.theme.SiteTheme

class InternalBrowserControlFlow(private val upstream: Flow<SiteTheme?>): Flow<InternalBrowserControlTheme?> {
    override suspend fun collect(collector: FlowCollector<InternalBrowserControlTheme?>) {
        upstream.collect(
            InternalBrowserControlCollector(
                collector
            )
        )
    }

    class InternalBrowserControlCollector(val collector: FlowCollector<InternalBrowserControlTheme?>):
        FlowCollector<SiteTheme?> {
        override suspend fun emit(value: SiteTheme?) {
            val controlTheme = value?.internalBrowserControlTheme
            // Null is forwarded rather than skipped, so collectors learn when there is no theme or
            // no control theme.
            collector.emit(controlTheme)
        }
    }
}
