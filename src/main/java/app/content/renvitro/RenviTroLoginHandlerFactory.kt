/*
 * Extends RenviTroContentRequestHandlerDefaultFactory, handing it the lifecycle monitor, and
 * creates biometric login challenge UIs tied to whichever activity is current when one is
 * requested. The lateinit properties have no initial value: each must be assigned before its first
 * read, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.content.renvitro

import activity.ActivityLifecycleMonitor
import android.content.Context
import app.api.sequencer.SitesApiResponse
import app.content.ContentDownloader
import app.content.ContentRequest
import app.dependencies.ContentRequestHandlerRefBase
import app.content.RequestUrlInterceptor as JavascriptInterceptFlow
import app.dependencies.NativeViewModelProvider
import app.toolbar.ToolbarViewModel
import app.pagerefresh.LaunchConfig
import routing.ContentRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import login.BiometricAuthenticationChallengeUi
import login2.LoginParamsHandler

class RenviTroLoginHandlerFactory(
        coroutineScope: CoroutineScope,
        context: Context,
        private val loginParamsHandler: LoginParamsHandler,
        siteRequestRepository: LaunchConfig,
        sitesApiResponse: Flow<SitesApiResponse?>,
        activityLifecycleMonitor: ActivityLifecycleMonitor,
        contentDownloader: ContentDownloader,
        nativeViewModelProvider: NativeViewModelProvider?,
        contentRequestHandlerRef: ContentRequestHandlerRefBase?,
        javascriptInterceptFlow: JavascriptInterceptFlow?,
        toolbarViewModel: ToolbarViewModel?,
) : RenviTroContentRequestHandlerDefaultFactory(activityLifecycleMonitor) {
    /**
     * The scope is stored so it can be handed to every challenge UI this factory creates.
     */
    private val coroutineScope: CoroutineScope = coroutineScope

    lateinit var sitesState: kotlinx.coroutines.flow.StateFlow<SitesApiResponse>

    lateinit var contentRequestHandler: () -> ContentRequestHandler

    lateinit var onContentRequest: (ContentRequest) -> Unit

    lateinit var getNativeActivityCallback: Flow<Int>

    lateinit var requestContentFromPlugin: suspend (ContentRequest) -> Unit

    /**
     * Creates the login UI for [url] on the current activity.
     */
    suspend fun createLoginHandler(
            url: String,
            onSuccess: (String) -> Unit,
            onFailure: (String) -> Unit,
    ): BiometricAuthenticationChallengeUi {
        // The activity is looked up on every call rather than cached, so each UI is bound to the
        // activity current at that moment. The url and both callbacks are passed straight through
        // to the UI.
        val activity = activityLifecycleMonitor.getActivity()

        return BiometricAuthenticationChallengeUi(activity, coroutineScope, url, onSuccess, onFailure)
    }

}
