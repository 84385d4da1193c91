/*
 * Gates a start-up sequence on network access, with a quick connectivity check on the application
 * context and, failing that, a suspend on the connectivity banner's status flow until it reports
 * Connected.
 */
package app.dependencies

import android.content.ContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import network.ConnectionState
import welbemex.kurogo.application.KurogoApplication

/**
 * The sequencer's start-up step: returns at once when the device has a connection, else waits for
 * the first connected state (the connectivity banner tells the user meanwhile). Always true once
 * it returns.
 */
class RequireInternetConnectionCoroutine(
    private val dependencies: EntryPointDependencies,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (KurogoApplication.isNetworkConnected(dependencies.appContext as ContextWrapper)) {
            return true
        }
        // The call to first suspends until a Connected state arrives and then stops collecting; if
        // the caller is cancelled, the wait ends instead.
        dependencies.getConnectivityBanner().networkStatus.first { it is ConnectionState.Connected }
        return true
    }
}
