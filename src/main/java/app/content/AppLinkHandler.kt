package app.content

import app.api.sequencer.HelloApiResponse
import app.api.sequencer.TabbedResponse
import app.dependencies.ContentUpdater
import app.dependencies.DataRefreshAction
import renvitro.NativeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import login.SyncState

/**
 * Looks up the messaging tab for app links that point to messaging.
 *
 * @param hello Flow of hello api
 */
class AppLinkHandler(
    coroutineScope: CoroutineScope,
    hello: StateFlow<HelloApiResponse?>,
    loginRequestState: StateFlow<SyncState?>,
    sessionListener: ContentUpdater,
    navigationListener: DataRefreshAction,
) {
    val coroutineScope: CoroutineScope = coroutineScope
    val hello: Flow<HelloApiResponse?> = hello
    val loginRequestState: Flow<SyncState?> = loginRequestState
    val sessionListener: (Int, ContentRequest?) -> Unit = sessionListener
    val navigationListener: (Int) -> Unit = navigationListener as (Int) -> Unit

    /**
     * Suspends while a login is under way (Started or FetchedJson), then until the first non-null hello
     * response. Returns null when the configuration isn't tabbed or has no tab with id
     * "messaging".
     */
    suspend fun getMessagingTabIndex(): Int? {
        // Wait while a login request is under way (the tabs refuse taps meanwhile, BottomNavDisableJob)
        val loginState = loginRequestState.buffer(-1).distinctUntilChanged()
        loginState.filter { it !is SyncState.Started && it !is SyncState.FetchedJson }.first()
        val helloResponse = hello.distinctUntilChanged().filterNotNull().first()
        val tabConfig = helloResponse.tabConfiguration
        val tabbedConfig = (tabConfig as? TabbedResponse)
        return tabbedConfig
            ?.tabInfos
            ?.map { it.id.equals("messaging") }
            ?.indexOfFirst { it }
            ?.takeIf { it >= 0 }
    }

    companion object {
        suspend fun AppLinkHandler.resolveMessagingIndex(appLink: NativeRequest): Int {
            // Paths without "kurogo_messaging" return 0 without suspending. Messaging links that
            // find no messaging tab also fall back to 0.
            return appLink.getAbsolutePath()?.takeIf { it.contains("kurogo_messaging") }?.let { getMessagingTabIndex() } ?: 0
        }
    }
}
