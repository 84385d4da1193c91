/*
 * Signals a refresh by emitting Unit on the banner's refreshEvents flow.
 */
package app.content

suspend fun ConnectivityBanner.refresh() {
    refreshEvents.emit(Unit)
}
