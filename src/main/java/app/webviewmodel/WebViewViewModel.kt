/*
 * Holds the state for one site's web view. The selected page client is switched into page data,
 * and navigation status and the content message URL are derived from it. Cached page updates are
 * filtered to this site's URL and exposed as LiveData events. Construction launches an initial
 * load job and a reload job in the given scope. createRequest builds a GET content request for the
 * current page, or for the site's URL, and passes it to onRequestReady.
 */
package app.webviewmodel

import android.webkit.WebChromeClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.content.ContentRequest
import app.content.web.ContentWebViewClient
import app.content.web.PageData
import app.content.web.WebContentData
import app.helpers.UiEventMapFlow
import app.pagerefresh.HttpRequestParams
import app.pagerefresh.PageRefreshOptions
import app.pagerefresh.UpdatedContentMessageRequest
import viewmodel.BaseViewModel
import edu.thei.mobile.R
import javascript.JavaScriptSnippets
import renvitro.RenviTro2
import renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.resources.ResourceProvider
import app.content.response.ContentResponse
import site.theme.SiteTheme
import snackbar.TransientMessage
import snackbar.TransientMessageHelper
import webbridge.AppSettings
import webbridge.JavaScriptCallbackPayload

class WebViewViewModel(
    val scope:CoroutineScope,
    @JvmField
    val siteConfig:WebContentData,
    siteTheme:Flow<SiteTheme?>,
    cachedPageUpdatesFlow:Flow<PageRefreshOptions>,
    val updatedContentMessages:Flow<UpdatedContentMessageRequest>,
    val resourceProvider:ResourceProvider,
    val transientMessageHelper:TransientMessageHelper,
    val onRequestReady: (ContentRequest)-> ContentResponse,
    val makeDownloadRequest:suspend (String)->Unit,
    val navigationFactory: (WebViewViewModel) -> AppSettings
): BaseViewModel(R.layout.web_view_view_model) {

    val pageSelectionLiveData = MutableLiveData<ContentWebViewClient>()
    val webChromeClientLiveData = MutableLiveData<WebChromeClient>()
    val siteTheme:LiveData<SiteTheme?> = siteTheme.asLiveData()

    val loadingState = MutableLiveData<JavaScriptSnippets>()
    val navigationEvents = MutableLiveData<JavaScriptCallbackPayload?>()

    @Suppress("UNCHECKED_CAST")
    val currentPage = pageSelectionLiveData.switchMap { ToLiveDataMapper.instance.invoke(it) as LiveData<PageData?> }
    /**
     * Null when there is no page data, which turns the navigation calls in
     * InternalBrowserEventCollector into no-ops.
     */
    val siteStatus = currentPage.map { it?.webViewNavigation }
    internal var messageHandle: TransientMessage? = null

    val isLoading = MutableLiveData<Boolean>()
    val isLoadingLive:LiveData<Boolean> = isLoading

    // page updates that belong to this view model's site
    private val filteredPageUpdates = FilteredPageUpdatesFlow(cachedPageUpdatesFlow, this)

    /**
     * The same filtered flow feeds this and pageUrlLiveData. Each asLiveData collection subscribes
     * to the upstream separately.
     */
    val cachedPageUpdates = UiEventMapFlow(filteredPageUpdates).asLiveData()

    private val pageUrlLiveData = UiEventMapFlow(PageUrlFlow(filteredPageUpdates)).asLiveData()

    /**
     * Combines two sources: the current page through TitleObserver, and URLs of filtered page
     * updates through OneShotEventObserver.
     */
    val contentMessageUrl = MediatorLiveData<String>().apply {
        val titleObserver = TitleObserver(this)
        addSource(currentPage) { titleObserver(it) }
        val oneShotEventObserver = OneShotEventObserver(this)
        addSource(pageUrlLiveData) { oneShotEventObserver(it) }
    }

    /**
     * With no replay or buffer, a signal emitted while nothing collects is dropped. Otherwise emit
     * suspends until the collector takes it.
     */
    private val scrollToTopSignal = MutableSharedFlow<Unit>()
    val scrollToTopEvents = UiEventMapFlow(scrollToTopSignal).asLiveData()

    /**
     * Starts true before any load has run.
     */
    val isRefreshing = MutableLiveData<Boolean>(true)
    @JvmField
    var pendingActionCount = 0

    val urlLoadHandler = UrlLoadHandler(this)

    /**
     * Placed after every property initializer, so the launched jobs see a fully built view model.
     * Both run concurrently in scope.
     */
    init {
        scope.launch { InitialLoadJob(this@WebViewViewModel)() }
        scope.launch { ReloadActionJob(this@WebViewViewModel)() }
    }
    fun scrollToTop(){
        // Launched in scope so that callers need not suspend.
        scope.launch {
            scrollToTopSignal.emit(Unit)
        }
    }

    fun createRequest() {
        isLoading.value = true
        // Closes any open transient message before a new load starts.
        messageHandle?.close()
        // For example, a current page URL of "" or "  " is blank, so siteConfig.requestUrl is used
        // instead. A non-blank page URL always wins.
        val siteUrl = currentPage.value?.url?.takeIf { it.isNotBlank() } ?: siteConfig.requestUrl
        // RenviTroCreator must be initialised first, otherwise this throws before any request is
        // built.
        // A null URL means no request is built and onRequestReady is never called.
        val url = siteUrl?.let { RenviTroCreator.create(it) }
        val kurogoRequest = when (url) {
            null -> null
            else -> ContentRequest(
                    renviTro = url,
                    httpParams = HttpRequestParams(siteUrl, "GET", null, false, 14),
                    settings = navigationFactory(this)
                )
        }
        // The callback runs synchronously, and its ContentResponse result is discarded here.
        kurogoRequest?.let(onRequestReady)
    }

    /**
     * Equality depends only on siteConfig, so two instances for the same site are equal even with
     * different scopes or flows. WebContentViewModel's equals relies on this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as WebViewViewModel
        if (siteConfig != other.siteConfig) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing siteConfig alone.
        var result = siteConfig.hashCode()
        return result
    }
}
