/*
 * Suspends until networkStatus yields a state that FirstConnectionAwaiter accepts, then mirrors
 * networkStatus into the LiveData, true whenever the state is not Disconnected.
 */
package app.content

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import network.ConnectionState

suspend fun LiveDataScope<Boolean>.isConnected(viewModel: ConnectivityBanner) {
    @Suppress("UNCHECKED_CAST")
    viewModel.networkStatus.first(FirstConnectionAwaiter() as suspend (ConnectionState) -> Boolean)
    emitSource(viewModel.networkStatus.map { it !is ConnectionState.Disconnected }.asLiveData())
}
