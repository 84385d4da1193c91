/*
 * Builds the web page view model for one content request and shows it as the content view model's
 * content. It reads the response body on the IO dispatcher and builds a WebViewViewModel from the
 * runner's dependencies and the pipeline. It then sets the view model's web view client, chrome
 * client and JavaScript snippets before running the web view's init coroutine. The resulting
 * WebContentViewModel replaces the template view model's state, keeps the previous pending action
 * count, and becomes the shown content.
 */
package app.content

import android.view.ViewGroup
import app.content.web.ContentWebChromeClient
import app.content.web.ContentWebViewClient
import extensions.WebContentDataBuilder as WebContentFetch
import javascript.JavaScriptSnippets
import app.pipeline.ContentRequestPipeline
import okhttp3.Response as WebDataSource
import app.webviewmodel.ContentViewModel
import app.webviewmodel.FullScreenViewCallback
import app.webviewmodel.InternalBrowserControlFlow
import app.webviewmodel.PageLoadCallback
import app.webviewmodel.PipelineAdapter
import app.webviewmodel.PipelineUrlCallback
import app.webviewmodel.RequestDispatcher
import app.webviewmodel.WebContentViewModel
import app.webviewmodel.ApiRequest
import app.webviewmodel.WebViewInitCoroutine
import app.webviewmodel.collectInternalBrowserEvents
import app.webviewmodel.WebViewViewModel
import content.stack.TemplateContentViewModel
import app.content.web.WebContentData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebContentLoader(
    private val contentViewModel: ContentViewModel,
    private val runner: ContentRequestRunner,
    private val webDataSource: WebDataSource,
    private val contentRequestViewModel: TemplateContentViewModel,
    private val pipeline: ContentRequestPipeline,
    private val contentLinkSource: ContentRequest,
    private val isActivePipeline: (ContentRequestPipeline) -> Boolean,
    private val updateToolbar: suspend (String) -> Unit,
    private val getFullScreenViewContainer: () -> ViewGroup?,
) {
    /**
     * Must be called from the main thread: after the IO read, withContext resumes on the caller's
     * context, and LiveData.setValue below throws when called off the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun load() {
        val loadingState = contentViewModel.content
        val viewModel = runner.dependencies
        // The response body is read off the main thread; WebContentFetch is cast to a
        // CoroutineScope receiver block so it can serve as withContext's block.
        val webContentData = withContext(
            Dispatchers.IO,
            WebContentFetch(
                webDataSource,
                null
            ) as suspend CoroutineScope.() -> WebContentData
        )
        // The template view model's job scopes the web view model, its request dispatcher and the
        // page load callback below.
        val coroutineScope = contentRequestViewModel.job
        val contentRenviTro = contentLinkSource.renviTro
        val toolbarViewModel =
            ApiRequest(
                InternalBrowserControlFlow(
                    viewModel.siteTheme
                )
            )
        val webViewModel =
            WebViewViewModel(
                coroutineScope,
                webContentData,
                viewModel.siteTheme,
                viewModel.cachedPageUpdates,
                viewModel.updatedContentMessageRequests,
                viewModel.resourceProvider,
                viewModel.transientMessageHelper,
                PipelineAdapter(viewModel, pipeline),
                viewModel.urlLoader as suspend (String) -> Unit,
                RequestDispatcher(viewModel, coroutineScope)
            )

        // Collected in the dependencies' own scope, apart from the request job passed to the web
        // view model.
        viewModel.coroutineScope.launch { webViewModel.collectInternalBrowserEvents(toolbarViewModel, viewModel) }
        val requestHandler = pipeline.requestHandler
        webViewModel.pageSelectionLiveData.setValue(
            ContentWebViewClient(
                pipeline.javaScriptPostInterceptHelper,
                PageLoadCallback(viewModel, coroutineScope, webViewModel),
                PipelineAdapter(viewModel, pipeline),
                PipelineUrlCallback(pipeline)
            )
        )
        webViewModel.webChromeClientLiveData.setValue(
            ContentWebChromeClient(
                webViewModel.scope,
                viewModel.resourceProvider,
                viewModel.activityLifecycleMonitor,
                viewModel.activityResult,
                FullScreenViewCallback(viewModel, getFullScreenViewContainer)
            )
        )
        // The snippets use the same post-intercept helper from the pipeline as the web view client
        // set above.
        webViewModel.loadingState.value = JavaScriptSnippets(pipeline.javaScriptPostInterceptHelper)
        // Runs only after both clients and the snippets are set, in the web view model's own
        // scope.
        WebViewInitCoroutine(webViewModel, isActivePipeline, pipeline, updateToolbar, toolbarViewModel).invoke(webViewModel.scope)
        val params =
            WebContentViewModel(webViewModel, toolbarViewModel, contentRenviTro)
        val tabWebContentViewModel = contentRequestViewModel.state
        // When the state already holds a web view model, its pending action count is copied to the
        // new one, so 3 pending actions stay 3.
        if (tabWebContentViewModel != null && tabWebContentViewModel.webViewModel != null) {
            val size = tabWebContentViewModel.webViewModel!!.pendingActionCount
            params.webViewModel.pendingActionCount = size
        }
        // Stored in the template view model before it is published as the content view model's
        // content.
        contentRequestViewModel.state = params
        loadingState.value = params
    }
}
