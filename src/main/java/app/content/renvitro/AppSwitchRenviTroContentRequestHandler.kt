package app.content.renvitro

import app.content.ContentRequest
import app.helpers.UrlFormatter
import app.helpers.UrlUtils
import app.pagerefresh.AppSwitch
import app.pagerefresh.LaunchConfig
import contenthandler.ContentRequestHandler
import contentresponse.ContentResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import requestlog.RequestLog

class AppSwitchRenviTroContentRequestHandler(
        private val siteRequestRepository: LaunchConfig,
        private val coroutineScope: CoroutineScope) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean = (contentRequest.renviTro.module() == "app")
            .also { Logger.debug("canHandleContentRequest: $it") }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentResponse {
        RequestLog.logHandle(this, contentRequest)
        // A kgo url with no url does nothing, yet the request is still reported as handled.
        contentRequest.renviTro.url()?.let {
            // The url is parsed and then formatted again, so the same normalised value is sent as
            // both arguments of AppSwitch.
            val url = it.let(UrlUtils::parse).let(UrlFormatter::format)
            // Sending happens in a new coroutine because send can suspend while this handler has
            // to return at once.
            coroutineScope.launch {
                siteRequestRepository.launchChannel.send(AppSwitch(url, url))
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
