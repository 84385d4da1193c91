/*
 * Claims content requests whose renviTro is of type "app" and answers them by resetting app
 * configuration and emitting an AppSwitch on the launch config's channel. handle returns Handled
 * even when the url is null and nothing is emitted, and the emit itself runs later in the supplied
 * coroutine scope.
 */
package app.content.renvitro

import app.content.ContentRequest
import app.helpers.UrlFormatter
import app.helpers.UrlUtils
import app.pagerefresh.AppSwitch
import app.pagerefresh.LaunchConfig
import app.content.response.ContentResponse
import routing.ContentRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AppSwitchRenviTroContentRequestHandler(
        private val siteRequestRepository: LaunchConfig,
        private val coroutineScope: CoroutineScope) : ContentRequestHandler {
    override fun canHandle(contentRequest: ContentRequest): Boolean = contentRequest.renviTro.isType("app")
            .also { Timber.d("canHandleContentRequest: $it") }

    /** The app-switch reset (the container's ClearAppConfig): run before the switch is sent. */
    var clearAppConfig: () -> Any? = {}

    override fun handle(contentRequest: ContentRequest): ContentResponse {
        Timber.d("handleContentRequest: $contentRequest")
        // A null url skips both the reset and the emit.
        contentRequest.renviTro.url()?.let {
            // The url is parsed and reformatted once, and that same string fills both AppSwitch
            // arguments.
            val url = it.let(UrlUtils::parse).let(UrlFormatter::format)
            // Runs synchronously on the caller's thread before the coroutine is launched; until a
            // caller assigns it, it does nothing.
            clearAppConfig()
            coroutineScope.launch {
                siteRequestRepository.launchChannel.emit(AppSwitch(url, url))
            }
        }
        return ContentResponse.Handled
    }

    companion object {
        init {
            "AppSwitchRenviTroContentRequestHandler".take(23)
        }
    }
}
