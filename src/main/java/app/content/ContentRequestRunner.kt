/*
 * Runs one stack-top request: runRequest screens out non-web requests, handleWebRequest fetches
 * and hands the response to a WebContentLoader, and handleResponse does the fetch on the IO
 * dispatcher, turning an IOException into a cleared state, an error report and a null. The HTTP
 * runner defaults to a fresh one, so Java callers may omit it.
 */
package app.content

import android.view.ViewGroup
import app.error.ContentRequestErrorHandler
import app.pagerefresh.HttpRequestRunner
import app.pipeline.ContentPipeline
import app.webviewmodel.ContentViewModel
import app.webviewmodel.WebViewDependencies
import content.stack.TemplateContentViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

/**
 * Shows the request on top of a pipeline's stack (a tab's, or a modal's): a web request's page is
 * fetched through the app's HTTP client and loaded into a web view model (WebContentLoader), which
 * is published in the pipeline's ContentViewModel. The tabs' controller (ContentPipelineController)
 * and the modals (ContentDialogFragment) run their current requests through it.
 */
class ContentRequestRunner @JvmOverloads constructor(
    /** What every web view model is built with (theme, page-refresh flows, messages, loaders). */
    @JvmField val dependencies: WebViewDependencies,
    @JvmField val contentRequestErrorHandler: ContentRequestErrorHandler,
    private val httpRequestRunner: HttpRequestRunner = HttpRequestRunner(),
) {
    /**
     * Runs one request for [pipeline]; [content] is the request's cached view model (from
     * ContentRequestViewModelLookup). Returns true when the request's page was loaded into
     * [contentViewModel], false when there was nothing to show: a native request (its view model
     * is not the runner's to build) or a page that could not be fetched.
     */
    suspend fun runRequest(
        content: content.stack.ContentViewModel,
        contentViewModel: ContentViewModel,
        pipeline: ContentPipeline,
        isActivePipeline: (ContentPipeline) -> Boolean,
        getFullScreenViewContainer: () -> ViewGroup?,
        updateToolbar: suspend (String) -> Unit,
    ): Boolean {
        // Only template view models are web requests; any other kind returns false without
        // touching contentViewModel.
        if (content !is TemplateContentViewModel) {
            return false
        }
        return handleWebRequest(content, contentViewModel, pipeline, isActivePipeline, getFullScreenViewContainer, updateToolbar)
    }

    /**
     * Fetches the page of a web request and loads it. Each run fetches again (a request that comes
     * back to the top of the stack is reloaded); WebContentLoader keeps the previous page's scroll
     * position.
     */
    suspend fun handleWebRequest(
        content: TemplateContentViewModel,
        contentViewModel: ContentViewModel,
        pipeline: ContentPipeline,
        isActivePipeline: (ContentPipeline) -> Boolean,
        getFullScreenViewContainer: () -> ViewGroup?,
        updateToolbar: suspend (String) -> Unit,
    ): Boolean {
        val request = content.contentRequest
        // A failed fetch leaves the pipeline without a page rather than with the previous one.
        val response = handleResponse(request, content) { contentViewModel.content.value = null }
            ?: return false
        // The loader gets this runner, the HTTP response, and both the cached view model and its
        // request; true is returned only after load() returns.
        WebContentLoader(
            contentViewModel,
            this,
            response,
            content,
            pipeline.pipeline,
            request,
            // The web view model asks about its own pipeline's content (the ContentRequestPipeline).
            { it === pipeline.pipeline && isActivePipeline(pipeline) },
            updateToolbar,
            getFullScreenViewContainer,
        ).load()
        return true
    }

    /**
     * Fetches the request's page (method, headers and body of its HttpRequestParams) on the IO
     * dispatcher. A page that can't be fetched (no connection, a failed call) drops the request's
     * loaded page ([content]'s state), is reported through the error handler after [onError] has run
     * on the main thread, and gives null; a cancellation is rethrown by the handler.
     */
    suspend fun handleResponse(
        request: ContentRequest,
        content: TemplateContentViewModel,
        onError: () -> Unit,
    ): Response? =
        try {
            // The blocking HTTP call runs on the IO dispatcher and the response comes back to the
            // caller's context; only IOException is caught, so other failures propagate.
            withContext(Dispatchers.IO) { httpRequestRunner.executeRequest(request.httpParams) }
        } catch (e: IOException) {
            // The cached view model's state is cleared before reporting, so it holds no page from
            // an earlier fetch.
            content.state = null
            contentRequestErrorHandler.onContentRequestError(e) {
                // The handler gets a suspend block, and that block switches to Main, so onError
                // runs on the main thread whatever thread the handler calls it from.
                withContext(Dispatchers.Main) { onError() }
            }
            null
        }
}
