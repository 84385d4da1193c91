package app.content

suspend fun ConnectivityMessageViewModel.refresh() {
    // Suspends until collectors receive the event.
    refreshEvents.emit(Unit)
}
