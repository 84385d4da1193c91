package app.content

import android.view.ViewGroup
import app.content.web.ContentWebChromeClient
import app.content.web.KurogoWebViewClient
import app.fetch.WebContentFetch
import app.javascript.JavaScriptSnippets
import app.pipeline.ContentRequestPipeline
import app.webdata.WebDataSource
import app.webviewmodel.ContentViewModel
import app.webviewmodel.FullScreenViewCallback
import app.webviewmodel.InternalBrowserControlFlow
import app.webviewmodel.PageLoadCallback
import app.webviewmodel.PipelineAdapter
import app.webviewmodel.PipelineUrlCallback
import app.webviewmodel.RequestDispatcher
import app.webviewmodel.ToolbarUpdateCoroutine
import app.webviewmodel.UrlLoadCallback
import app.webviewmodel.WebContentViewModel
import app.webviewmodel.ApiRequest
import app.webviewmodel.WebViewInitCoroutine
import app.webviewmodel.WebViewViewModel
import content.stack.TemplateContentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebContentLoader(
    private val contentViewModel: ContentViewModel,
    private val runner: ContentRequestRunner,
    private val webDataSource: WebDataSource,
    private val contentRequestViewModel: TemplateContentViewModel,
    private val pipeline: ContentRequestPipeline,
    private val contentLinkSource: ContentLinkSource,
    private val isActivePipeline: (ContentRequestPipeline) -> Boolean,
    private val updateToolbar: suspend (String) -> Unit,
    private val getFullScreenViewContainer: () -> ViewGroup,
) {
    /**
     * Fetches web content off the main thread, builds the web view model and its clients, then
     * publishes it as the loaded state.
     */
    suspend fun load() {
        val loadingState = contentViewModel.content
        val viewModel = runner.dependencies
        // The fetch runs on IO; everything after it resumes in the caller's context.
        val webContentData = withContext(
            Dispatchers.IO,
            WebContentFetch(
                webDataSource,
                null
            )
        )
        val coroutineScope = contentRequestViewModel.viewModelScope
        val contentRenviTro = contentLinkSource.contentRenviTro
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
                viewModel.urlLoader,
                RequestDispatcher(viewModel, coroutineScope)
            )

        // Initialization runs in the dependencies' scope, not the request view model's scope.
        val action = WebViewInitCoroutine(toolbarViewModel, webViewModel, viewModel, null)
        viewModel.coroutineScope.launch(block = action)
        val requestHandler = pipeline.requestHandler
        // Both clients share pipeline.requestHandler with the JavaScript snippets, so all three
        // route requests through one handler.
        webViewModel.pageSelectionLiveData.setValue(
            KurogoWebViewClient(
                requestHandler,
                PageLoadCallback(viewModel, coroutineScope, webViewModel),
                UrlLoadCallback(viewModel, pipeline),
                PipelineUrlCallback(pipeline)
            )
        )
        webViewModel.webChromeClientLiveData.setValue(
            ContentWebChromeClient(
                webViewModel.scope,
                viewModel.resourceProvider,
                viewModel.webChromeHost,
                viewModel.webChromeSettings,
                FullScreenViewCallback(viewModel, getFullScreenViewContainer)
            )
        )
        webViewModel.loadingState.value = JavaScriptSnippets(requestHandler)
        // Toolbar updates are tied to the web view model's scope and gated by isActivePipeline, so
        // inactive pipelines leave the toolbar alone.
        webViewModel.scope.launch(
            block = ToolbarUpdateCoroutine(webViewModel, isActivePipeline, pipeline, updateToolbar, toolbarViewModel, null)
        )
        val params =
            WebContentViewModel(webViewModel, toolbarViewModel, contentRenviTro)
        val tabWebContentViewModel = contentRequestViewModel.state
        // Carries over the pending action count from the previous web view model so queued actions
        // are not lost when content is replaced.
        if (tabWebContentViewModel != null && tabWebContentViewModel.webViewModel != null) {
            val size = tabWebContentViewModel.webViewModel!!.pendingActionCount
            params.webViewModel.pendingActionCount = size
        }
        // State is replaced before loadingState is emitted, so observers reading state see the new
        // content.
        contentRequestViewModel.state = params
        loadingState.value = params
    }
}
