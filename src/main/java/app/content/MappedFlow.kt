/*
 * Turns a stream of BaseViewModel values into their webViewModel, emitting null for any value that
 * is not a WebContentViewModel.
 */
package app.content

import app.webviewmodel.WebContentViewModel
import app.webviewmodel.WebViewViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.BaseViewModel

class MappedFlow(
    private val upstream: Flow<BaseViewModel>,
) : Flow<WebViewViewModel?> {
    override suspend fun collect(collector: FlowCollector<WebViewViewModel?>) {
        // Each upstream value emits exactly once, so a non-web value sends null rather than being
        // skipped.
        upstream.collect { value ->
            collector.emit((value as? WebContentViewModel)?.webViewModel)
        }
    }
}
