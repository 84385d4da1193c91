/*
 * Routes requests from outside a page into a tab's router, and loads the tab's root when asked.
 */
package app.pipeline

import app.content.ContentRequest
import app.content.ContentRequestResult
import app.content.ContentStackManipulation
import app.pagerefresh.HttpRequestParams
import renvitro.NativeRequest
import routing.ContentRequestHandler
import timber.log.Timber

/**
 * Takes the requests for one tab and hands them to the tab's router, whose handlers open them
 * outside the app or put them on the tab's stack.
 */
class PipelineNavigator(
    private val router: ContentRequestHandler,
    @JvmField val rootRenviTro: NativeRequest,
) {
    /**
     * A StackRouter is called through handleOutsidePage, so even a PassThrough answer is pushed
     * onto the stack; any other router gets plain handle. Anything that is not a ContentRequest is
     * logged and dropped.
     */
    fun accept(request: ContentRequestResult) {
        if (request is ContentRequest) {
            if (router is StackRouter) router.handleOutsidePage(request) else router.handle(request)
        } else {
            Timber.w("Not a content request, not routed: %s", request)
        }
    }

    /** Loads the tab's root URL in place of whatever the stack holds. */
    fun navigateToRoot() {
        // Without an absolute root URL, nothing is requested and the stack stays as it is.
        val url = rootRenviTro.getAbsoluteUrlString() ?: return
        accept(
            ContentRequest(
                rootRenviTro,
                HttpRequestParams(url, null, null, false, 30),
                ContentStackManipulation.ReplaceStackManipulation.INSTANCE,
            ),
        )
    }
}
