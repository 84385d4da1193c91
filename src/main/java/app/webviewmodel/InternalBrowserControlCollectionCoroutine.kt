/*
 * Suspends while it routes each of the creator's events to InternalBrowserEventCollector.
 */
package app.webviewmodel

suspend fun WebViewViewModel.collectInternalBrowserEvents(
    creator: ApiRequest, collector: WebViewDependencies
){
    creator.events.collect(InternalBrowserEventCollector(this, collector))
}
