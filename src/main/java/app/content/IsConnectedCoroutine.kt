package app.content

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import network.ConnectionState

suspend fun LiveDataScope<Boolean>.isConnected(viewModel: ConnectivityMessageViewModel) {
    // Suspends until the awaiter completes on the network status, before any value is emitted.
    q9.y_2(viewModel.networkStatus, FirstConnectionAwaiter()).collect()
    emitSource(viewModel.networkStatus.map { it !is ConnectionState.Disconnected }.asLiveData())
}
