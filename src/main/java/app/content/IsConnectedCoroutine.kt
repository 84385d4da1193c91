package app.content

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import network.ConnectionState

suspend fun LiveDataScope<Boolean>.isConnected(viewModel: ConnectivityBanner) {
    // Suspends until the network status is first other than disconnected, before any value is
    // emitted.
    @Suppress("UNCHECKED_CAST")
    viewModel.networkStatus.first(FirstConnectionAwaiter() as suspend (ConnectionState) -> Boolean)
    emitSource(viewModel.networkStatus.map { it !is ConnectionState.Disconnected }.asLiveData())
}
