package app.content

import activity.ActivityLifecycleMonitor
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import app.error.ContentRequestErrorHandler
import app.pipeline.ContentPipeline
import app.toolbar.ToolbarViewModel
import app.webviewmodel.ContentViewModel
import app.webviewmodel.TabbedContentViewModel
import app.webviewmodel.WebContentViewModel
import app.webviewmodel.WebViewViewModel
import content.stack.ContentRequestViewModelLookup
import edu.thei.mobile.R
import viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.first
import app.pagerefresh.HttpRequestParams
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Coordinates content pipelines for tabbed content; as an ActivationCondition it can consume a
 * back action by hiding a custom view.
 */
class ContentPipelineController(
    coroutineScope: CoroutineScope,
    pipelineState: Flow<PipelineState>,
    @JvmField val tabbedContentViewModel: TabbedContentViewModel,
    val contentSource: () -> ToolbarViewModel,
    val refreshRequests: SharedFlow<Unit>,
    val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val contentRequestRunner: ContentRequestRunner,
    val contentRequestErrorHandler: ContentRequestErrorHandler,
    val contentRequestViewModelLookup: ContentRequestViewModelLookup,
) : ActivationCondition {
    /**
     * Pipeline work is launched on the main dispatcher because it touches views and toolbar state.
     */
    val pipelineScope = coroutineScope + Dispatchers.Main
    /**
     * Starts lazily with an empty state whose index is -1, so no pipeline counts as selected until
     * the first real state arrives.
     */
    val pipelineStateFlow =
        pipelineState.stateIn(coroutineScope, SharingStarted.Lazily, PipelineState(emptyList(), -1, null))

    var pipelineViewModels: List<PipelineViewModel> = emptyList()

    /**
     * Holds null until the first tab content value is collected, since sharing starts lazily.
     */
    @Suppress("UNCHECKED_CAST")
    val contentRequests =
        MappedFlow(tabbedContentViewModel.tabContent.switchMap { ViewModelSelector.INSTANCE.invoke(it) as LiveData<BaseViewModel> }.asFlow())
            .stateIn(coroutineScope, SharingStarted.Lazily, null)

    init {
        // The pipelines' view models follow each new set of pipelines (or login state), and a
        // refresh request reloads the page shown in the active tab (ToolbarRefreshCollector).
        pipelineScope.launch { InitFlowCollector(this@ContentPipelineController).run() }
        @Suppress("UNCHECKED_CAST")
        refreshRequests.onEach(ToolbarRefreshCollector(this, null) as suspend (Unit) -> Unit).launchIn(pipelineScope)
        // Collected from the start, so that the refresh and return collectors, which read its
        // value, see the shown page.
        contentRequests.launchIn(pipelineScope)
        // When the app comes back to the foreground, the shown page is loaded again from the site
        // if its answer asked for it (X-Kurogo-Page-RefreshOnReturn) and its tab is not loading
        // (ToolbarUpdateCollector).
        @Suppress("UNCHECKED_CAST")
        activityLifecycleMonitor.lifecycleEventFlow.filterIsInstance<ActivityLifecycleMonitor.ActivityEvent.FirstEnteringForeground>()
            .onEach(ToolbarUpdateCollector(this, null) as suspend (ActivityLifecycleMonitor.ActivityEvent) -> Unit).launchIn(pipelineScope)
        // The shown tab follows the active pipeline's index (Multi2's init collector, ProgressCollector).
        @Suppress("UNCHECKED_CAST")
        IntMappedFlow(pipelineStateFlow).onEach(ProgressCollector(this, null) as suspend (Int) -> Unit).launchIn(pipelineScope)
    }

    /**
     * Loads the page shown in the active tab again, from the network (the container's reload
     * after the app's data was cleared: a reset's cleared cookies, an app switch; a page that asks
     * to be loaded again when the app comes back to the foreground, ToolbarUpdateCollector).
     */
    fun reload() {
        pipelineScope.launch {
            val active = pipelineStateFlow.value.let { it.pipelines.getOrNull(it.activePipelineIndex) }
            val pipelineViewModel = pipelineViewModels.firstOrNull { it.pipeline == active } ?: return@launch
            val shown = pipelineViewModel.pipeline.pipeline.currentRequest.first() as? ContentRequest ?: return@launch
            val url = shown.httpParams.requestUrl
            runPipeline(shown.copy(httpParams = HttpRequestParams(url, "GET", null, true, null)), pipelineViewModel)
        }
    }

    /** Replaces the pipelines' view models for the state and starts loading them. */
    suspend fun updatePipelines(pipelineState: PipelineState) {
        coroutineScope { PipelineUpdateJob(this@ContentPipelineController, pipelineState).run(this) }
    }

    /** Whether the pipeline is the active one (its compiled reference, CurrentRequestMatcher). */
    @Suppress("UNCHECKED_CAST")
    fun isActivePipeline(pipeline: ContentPipeline): Boolean =
        (CurrentRequestMatcher(1, this, ContentPipelineController::class.java, "isActivePipeline", "isActivePipeline(Lapp/pipeline/ContentPipeline;)Z", 0) as (ContentPipeline) -> Boolean)(pipeline)

    /**
     * The current activity's container for full-screen web views (video), or null without an
     * activity (its compiled reference, CustomViewFinder).
     */
    @Suppress("UNCHECKED_CAST")
    fun getFullScreenViewContainer(): ViewGroup? =
        (CustomViewFinder(0, this, ContentPipelineController::class.java, "getFullScreenViewContainer", "getFullScreenViewContainer()Landroid/view/ViewGroup;", 0) as () -> ViewGroup?)()

    /**
     * Shows the page title in the tabs' toolbar, then the toolbar's back action while the active
     * tab's stack is deeper than one: the body of this method's reference, ForwardScriptCoroutine.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateToolbar(title: String) {
        (ForwardScriptCoroutine(2, this, ContentPipelineController::class.java, "updateToolbar", "updateToolbar(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) as suspend (String) -> Unit)(title)
    }

    /** The web page the selected tab shows, or null while it shows none. */
    fun shownPage(): WebViewViewModel? =
        ((tabbedContentViewModel.tabContent.value as? ContentViewModel)?.content?.value as? WebContentViewModel)?.webViewModel

    /**
     * Returns true only when a custom view was showing and got removed, so the caller knows the
     * action was consumed.
     */
    override fun isActive(): Boolean {
        // An empty container or no current activity both mean there is nothing to hide.
        val viewContainer =
            activityLifecycleMonitor.currentActivity?.findViewById<ViewGroup>(R.id.screen_view_model_custom_view)
                ?.takeIf { it.childCount > 0 }
        if (viewContainer != null) {
            // The shown page's chrome client hides it as the web view's own exit does: it tells the
            // web view (onCustomViewHidden), so the page leaves full-screen mode.
            shownPage()?.webChromeClientLiveData?.value?.onHideCustomView()
            viewContainer.removeAllViews()
            // Hidden as well as emptied, so the container takes no space once its children are
            // gone.
            viewContainer.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Runs one content request for a pipeline, keeping isLoadingContent true only while the
     * request runs.
     */
    suspend fun runPipeline(locationRequestConfig: ContentRequestResult, pipelineViewModel: PipelineViewModel) {
        val contentRequestTrackingData = contentRequestViewModelLookup.resolve(locationRequestConfig)

        pipelineViewModel.isLoadingContent = true
        try {
            contentRequestRunner.runRequest(contentRequestTrackingData, pipelineViewModel.contentViewModel, pipelineViewModel.pipeline, this::isActivePipeline, this::getFullScreenViewContainer, this::updateToolbar)
        } catch (t: Throwable) {
            // Failures are handed to error recovery on the request's own job rather than thrown to
            // the caller.
            contentRequestTrackingData.job.launch { RequestErrorRecovery(this@ContentPipelineController, t).run() }
        } finally {
            // Cleared in finally so a failed request never leaves the pipeline marked as loading.
            pipelineViewModel.isLoadingContent = false
        }
    }

    data class PipelineViewModel(
        val pipeline: ContentPipeline,
        val contentViewModel: ContentViewModel,
        var isLoadingContent: Boolean = false,
    )
}
