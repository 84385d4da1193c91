/*
 * Claims page state-change requests and republishes their renviTro on a shared flow for whoever
 * collects it. handle returns Handled without waiting for any collector.
 */
package app.garlelix

import app.content.ContentRequest
import app.debug.logRequest
import app.content.response.ContentResponse
import routing.ContentRequestHandler
import timber.log.Timber
import renvitro.NativeRequest
import renvitro.isKgo
import renvitro.module
import renvitro.path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PageStateChangeGarleLixContentRequestHandler(
  private val coroutineScope: CoroutineScope,
  private val pageStateChangeGarleLixRenviTro: MutableSharedFlow<NativeRequest>,
) : ContentRequestHandler {
  override fun canHandle(contentRequest: ContentRequest): Boolean {
    return (
      isKgo(contentRequest) &&
        module(contentRequest) == "page" &&
        path(contentRequest) == "/statechange"
    ).also {
      Timber.d("canHandleContentRequest: $it")
    }
  }

  override fun handle(contentRequest: ContentRequest): ContentResponse {
    logRequest(contentRequest)

    // emit can suspend, depending on the flow's buffer and its subscribers, so it runs in a
    // launched coroutine rather than blocking handle.
    coroutineScope.launch {
      pageStateChangeGarleLixRenviTro.emit(contentRequest.renviTro)
    }

    return ContentResponse.Handled
  }
}
