/*
 * Builds the app's long-lived objects, mostly as lazy properties, and hands them out through
 * PageController's getters and public fields. Building one object builds those it names, so first
 * use sets creation order: reading the screen view model builds the navigation menu, whose menu
 * state builds the site API sequencer, which sets locateSiteController and starts the message
 * centre. Shared flows join the parts: activityResults carries activity results to location, web
 * pages, login and the initializer; apiRequests feeds the sequencer. The init blocks start
 * process-long collectors during construction, and createContentRouter builds each stack's ordered
 * handler chain.
 */
package app.dependencies

import android.content.SharedPreferences
import site.theme.MenuStyle
import activity.ActivityLifecycleMonitor
import activity.ActivityResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.api.sequencer.ApiRequestRunner
import app.download.DownloadManagerFacade
import applock.AppLockPreferences
import applock.AppLockRepository
import applock.AppLockTimeoutController
import applock.AppLockUi
import login.GlobalConfig
import login.LogoutApi
import coroutines.CoroutineScopeProvider
import download.DownloadResultHandler
import edu.thei.mobile.R
import routing.ChainHandler
import app.content.ContentLoader
import app.content.ContentRequestHandlerAndJavaScriptPostInterceptHelper
import app.content.RequestUrlInterceptor
import app.webviewmodel.WebViewDependencies
import app.content.renvitro.AppSwitchRenviTroContentRequestHandler
import app.content.renvitro.ContactRenviTroContentRequestHandler
import app.content.renvitro.ContentRequestFunctionReference
import app.content.renvitro.NativeActivityProvider
import app.content.renvitro.NativeRenviTroContentRequestHandler
import app.content.renvitro.RenviTroLoginHandlerFactory
import app.content.renvitro.DownloadRenviTroContentRequestHandler
import app.content.renvitro.ExternalBrowserRenviTroContentRequestHandler
import app.content.renvitro.IntentRenviTroContentRequestHandler
import app.content.renvitro.InternalBrowserRenviTroContentRequestHandler
import app.login.ExternalLoginContentPresenter
import app.login.LazyLoginContentRequestHandler
import app.urlscheme.DefaultUrlSchemeContentRequestHandler
import app.urlscheme.ContentRequestInvokeAdapter
import app.urlscheme.ContentRequestSuspendAdapter
import app.urlscheme.DataUrlSchemeContentRequestHandler
import app.urlscheme.PluginHttpUrlSchemeContentRequestHandler
import app.urlscheme.WebCalUrlSchemeContentRequestHandler
import app.garlelix.PageStateChangeGarleLixContentRequestHandler
import app.garlelix.JavaScriptGarleLixContentRequestHandler
import app.communicate.CommunicateMessage
import app.communicate.CommunicateRepository
import app.dependencies.LoadContentRequestRef
import app.urlscheme.KgoNativeUrlSchemeContentRequestHandler
import snackbar.TransientMessageHelper
import app.api.sequencer.ApiSequencer
import app.api.sequencer.ResponseBodyFlow
import app.api.sequencer.SettingsStore
import app.communicate2.CommunicateTokenProvider
import app.content.ActivationCondition
import app.content.AppLinkHandler
import app.content.ConnectivityBanner
import app.content.ContentDownloader
import app.content.ContentInitializer
import app.content.ContentPipelineController
import app.content.ContentRequest
import app.content.ContentRequestResult
import app.content.ContentRequestRunner
import app.content.Multi
import app.diagnostics.DeviceMetadataRepository
import app.diagnostics.ListenerRegistry
import app.flows.EventSupplier
import app.diagnostics.ParseEventUploader
import app.error.ContentRequestErrorHandler
import app.location.LocationSource
import app.location.BestServiceLocationProvider
import app.location.LocateSiteController
import app.modal.ContentScreenState
import app.modal.ModalStateHolder
import app.pipeline.ContentPipeline
import app.pagerefresh.HttpRequestRunner
import app.pagerefresh.BaseUrlProvider
import app.pagerefresh.HttpClientHolder
import app.pagerefresh.LaunchConfig
import app.pagerefresh.RefreshHeaderCallbacks
import app.preferences.AppPreferences
import app.resources.ResourceProvider
import app.tabs.BottomNavigationViewModel
import app.tabs.StatusResult
import app.tabs.TabSelectorViewModel
import app.webviewmodel.NavigationMenuViewModel
import app.webviewmodel.ScreenViewModel
import app.webviewmodel.TabbedContentViewModel
import content.stack.ContentRequestViewModelLookup
import content.stack.ContentStack
import network.ConnectionState
import network.NetworkMonitor
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.merge
import androidx.lifecycle.asFlow
import login.ContentResult
import login2.CancelLoginHandler
import login2.CompositeLoginParamsHandler
import login2.LoginHandler
import login2.LoginParamsHandler
import login2.LogoutHandler
import login2.WebLoginHandler
import app.pipeline.PipelineFactory
import app.stack.ContentEventBus
import content.stack.CacheAction
import plugin.PluginResultChannels
import app.content.renvitro.PluginRenviTroContentRequestHandler
import plugin.PluginResultHandler
import renvitro.NativeRequest
import routing.ContentRequestHandler
import site.theme.SiteTheme
import app.api.sequencer.MenuLink
import usermenu.UserMenuController
import usermenu.UserMenuDependencies
import welbemex.kurogo.application.KurogoApplication

/**
 * Application-wide wiring: builds and holds the singletons (content pipeline, location,
 * networking, plugins, app lock, etc.) behind [PageController].
 */
@OptIn(DelicateCoroutinesApi::class)
class EntryPointDependencies(application: KurogoApplication) : PageController {

    /**
     * The application context, not an activity, so the objects built here can keep it for the life
     * of the process without holding a screen.
     */
    @JvmField
    val appContext: Context = application.applicationContext

    /**
     * GlobalScope is never cancelled, so every coroutine launched from here outlives activities;
     * anything holding an activity must fetch it through getActivity rather than keep it.
     */
    @JvmField
    val coroutineScope = GlobalScope

    // Its own getter name: the public getActivityLifecycleMonitor() below has the property's.
    @get:JvmName("lazyActivityLifecycleMonitor")
    private val activityLifecycleMonitor: ActivityLifecycleMonitor by lazy { ActivityLifecycleMonitor() }

    /**
     * The first call creates the monitor; every later call, and every reference below, gets that
     * same instance.
     */
    override fun getActivityLifecycleMonitor(): ActivityLifecycleMonitor = activityLifecycleMonitor

    /** The launcher activity's onActivityResult results; no replay, a free slot per result. */
    private val activityResults = MutableSharedFlow<ActivityResult>(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * The launcher activity emits into this flow; each collector active at that moment (location,
     * web pages, external login, the initializer) sees every result, and one that starts later
     * never sees earlier ones.
     */
    override fun getEvents(): MutableSharedFlow<ActivityResult> = activityResults

    /** Written by the launcher activity from the window insets. */
    private val keyboardVisible = MutableStateFlow(false)

    /**
     * Exposed as mutable so the activity can write it; the bottom navigation view model reads it,
     * starting from false.
     */
    override fun getBooleanFlow(): MutableStateFlow<Boolean> = keyboardVisible

    // Its own getter name: the public getResourceProvider() below has the property's.
    @get:JvmName("lazyResourceProvider")
    private val resourceProvider: ResourceProvider by lazy { ResourceProvider(appContext.resources) }

    /**
     * Returns the one provider, built on first use from the application's resources.
     */
    fun getResourceProvider(): ResourceProvider = resourceProvider

    /**
     * Forces the lazy monitor into existence and starts collecting its events for the life of the
     * process, since GlobalScope is never cancelled.
     */
    private val metaData: Bundle?
        get() = appContext.packageManager
            .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA).metaData

    /** The stored API responses, in the app preferences. */
    @JvmField
    val apiCommunicator: Lazy<SettingsStore> = lazy { SettingsStore(AppPreferencesProvider.INSTANCE) }

    /** The launch URL: the manifest's KurogoURL, remembered in the package preferences. */
    @JvmField
    val appConfig: Lazy<LaunchConfig> = lazy {
        // metaData is a getter that asks the package manager each time it is read; this line and
        // the device metadata repository each read it once, when they are built.
        LaunchConfig(metaData, PackagePreferencesProvider(this).invoke() as SharedPreferences)
    }

    @JvmField
    val locationSource: Lazy<LocationSource> = lazy {
        // One location source for the process: the API sequencer and every router's JavaScript
        // bridge handler get this same instance through .value, and building it builds the
        // activity monitor if needed.
        BestServiceLocationProvider(appContext, activityLifecycleMonitor, activityResults)
    }

    /**
     * Supplies the push token the sequencer asks for through its token reference; built together
     * with the sequencer, since that reference is bound to this instance.
     */
    private val pushTokenProvider: CommunicateTokenProvider by lazy {
        // Captures the application passed to the constructor, so it stays reachable from this
        // container.
        CommunicateTokenProvider(ApplicationConfigProvider(application), GlobalPreferencesProvider2(0))
    }

    /** The login URL the site asks for; null until a login is required. */
    @JvmField
    val pageStateMachine = MutableStateFlow<ContentResult?>(null)

    /** URLs that the web bridge reports as the page's new state. */
    @JvmField
    val pageStateFlow = MutableSharedFlow<NativeRequest>()

    /**
     * A shared flow with no replay and no buffer: emit waits until every current collector has
     * taken the value, and a value emitted while none collects is lost. pageEventFlow and
     * pageStateFlow follow the same rules.
     */
    @JvmField
    val contentSelectionFlow = MutableSharedFlow<app.pagerefresh.UpdatedContentMessageRequest>()

    /**
     * Handed to the web view dependencies together with contentSelectionFlow; nothing is kept for
     * a page that starts collecting late.
     */
    @JvmField
    val contentStackFlow = MutableSharedFlow<app.pagerefresh.PageRefreshOptions>()

    /** Emits when the app's data was cleared (an app switch or a reset). */
    @JvmField
    val pageEventFlow = MutableSharedFlow<Unit>()

    /**
     * Site API requests from the locate-site prompt's buttons; only the sequencer is given it to
     * collect, and the emitter runs inside launch so a tap never waits on it.
     */
    private val apiRequests = MutableSharedFlow<app.api.sequencer.ApiRequest>()

    /**
     * The bound reference builds the activity monitor at this point, and the handler reaches the
     * activity through it when an error has to be shown.
     */
    private val contentRequestErrorHandler: ContentRequestErrorHandler by lazy {
        ContentRequestErrorHandler(resourceProvider, activityLifecycleMonitor::getActivity)
    }

    /**
     * One runner for all site API calls, reporting failures through the same error handler that
     * the pages use.
     */
    private val apiRequestRunner: ApiRequestRunner by lazy {
        // A new HttpRequestRunner is made once, when this lazy is first read.
        ApiRequestRunner(HttpRequestRunner(), contentRequestErrorHandler)
    }

    /**
     * The unbounded extra buffer means emitting never suspends and no message is dropped, even
     * with no collector yet; the cost is unbounded memory if nothing collects.
     */
    // Its own getter name: the public getEntryPointRepository() below has the property's.
    @get:JvmName("lazyEntryPointRepository")
    private val entryPointRepository: ApiSequencer by lazy {
        // Building the sequencer evaluates locationSource.value and appConfig.value and binds
        // references to this container and to pushTokenProvider, so all of those exist first; the
        // references cover a location repository factory, the user-state store, an internet check
        // and the push token.
        ApiSequencer(
            appContext,
            coroutineScope,
            resourceProvider,
            apiRequestRunner,
            locationSource.value,
            appConfig.value,
            apiRequests,
            pageStateFlow,
            TimestampedFactory(2, this, EntryPointDependencies::class.java, "createLocationRepository", "createLocationRepository(Lapp/location/LocationRequestConfig;J)Lapp/location/LocationProviderLocationRepository;", 0) as (app.location.LocationRequestConfig, Long) -> app.location.LocationProviderLocationRepository,
            contentRequestErrorHandler,
            UserStateProvider(this) as () -> SettingsStore,
            StartupTask(1, this, EntryPointDependencies::class.java, "requireInternetConnection", "requireInternetConnection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) as suspend () -> Boolean,
            RequestRunner(1, pushTokenProvider, CommunicateTokenProvider::class.java, "getToken", "getToken(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) as suspend () -> String?,
            pageStateMachine,
        ).also {
            // locateSiteController is set only here, so reading it before the sequencer has been
            // built throws UninitializedPropertyAccessException.
            locateSiteController = createLocateSiteController(it)
            // The message centre starts collecting at the same moment and keeps going on
            // GlobalScope; lazy runs this block once unless it throws, so only one collector is
            // started.
            startMessageCentre(it)
        }
    }

    /**
     * Reading it builds the sequencer, and runs the side effects above, if that has not happened
     * yet.
     */
    fun getEntryPointRepository(): ApiSequencer = entryPointRepository

    /**
     * The locate-site prompt, built with the site API: each locate-site answer with a prompt shows
     * its dialog on the current activity; a tapped button's hello or locate-site request goes to
     * the site API, any other URL opens as content (the submit reference). No initializer, so
     * building the API during construction cannot reset it.
     */
    lateinit var locateSiteController: LocateSiteController

    /**
     * Both callbacks are plain functions, so each launches a coroutine and returns Unit at once: a
     * button tap never suspends, and the content or API request is handed on afterwards.
     */
    private fun createLocateSiteController(sequencer: ApiSequencer) = LocateSiteController(
        sequencer.locateSite.filterNotNull(),
        ActivityRequestRef(1, activityLifecycleMonitor, ActivityLifecycleMonitor::class.java, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
        { request: ContentRequest -> coroutineScope.launch { submitReference(request) }; Unit },
        { request: app.api.sequencer.ApiRequest -> coroutineScope.launch { apiRequests.emit(request) }; Unit },
    )

    /** The container's submitRequest as the reference the locate-site prompt's buttons submit through. */
    @Suppress("UNCHECKED_CAST")
    private val submitReference = ContentRequestPersistRef(2, this, EntryPointDependencies::class.java, "submitRequest",
        "submitRequest(Lapp/dependencies/EntryPointDependencies;Lapp/content/ContentRequest;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)
        as suspend (ContentRequest) -> Unit

    /** The site's theme, from its site-config answer, once there is one. */
    private val siteTheme: Flow<SiteTheme> by lazy { entryPointRepository.siteConfig.map { it?.siteTheme }.filterNotNull() }

    /**
     * Wall-clock time, so it can jump when the device clock is changed.
     */
    fun getCurrentTimestampMillis(): Long = System.currentTimeMillis()

    /**
     * Starts null, and MainController maps it to a "has launch URL" flag, so null means no launch
     * URL yet.
     */
    private val networkStatus: Flow<ConnectionState> = channelFlow {
        // The flow is cold: each collector starts its own NetworkMonitor, and collectLatest
        // cancels a pending delay whenever a newer status arrives, so only a status that holds for
        // a full second is sent. Example: disconnected, then connected 300 ms later, sends only
        // connected, 1000 ms after it arrived.
        NetworkMonitor(appContext).events.collectLatest { status ->
            delay(1000L)
            send(status)
        }
    }

    // Its own getter name: the public getConnectivityBanner() below has the property's.
    @get:JvmName("lazyConnectivityBanner")
    private val connectivityBanner: ConnectivityBanner by lazy {
        // The banner's own work runs on the main thread, in a scope that is never cancelled.
        ConnectivityBanner(networkStatus, resourceProvider, coroutineScope + Dispatchers.Main).also { banner ->
            // The site can be reached again while the network is connected: a tap on the banner
            // then asks for the shown page again (its refreshEvents, collected below).
            coroutineScope.launch(Dispatchers.Main) {
                // LiveData.asFlow turns the banner's connectivity into a flow; null and false both
                // set canBeReached to false, only true sets it true. The reload init block below
                // reads connectivityBanner, so this collector starts while the container is still
                // being constructed.
                banner.connectivityFlow.asFlow().collect { connected -> banner.canBeReached.value = connected == true }
            }
        }
    }

    /**
     * The same banner whose refresh events the reload init block collects.
     */
    override fun getConnectivityBanner(): ConnectivityBanner = connectivityBanner

    /**
     * The nav-bar image the main toolbar shows; the content initializer writes the shown tab's.
     */
    @JvmField
    val toolbarImage = MutableStateFlow<NativeRequest?>(null)

    /**
     * The main screen's toolbar, which the tab controller (ViewModelProvider) and the tabs' pages
     * read from the screen view model; built with the screen view model, on the main thread. Its
     * navigation action falls back to the navigation menu's (ToolbarFallbackObserver).
     */
    private fun createMainToolbar(): app.toolbar.ToolbarViewModel =
        app.toolbar.ToolbarViewModel(
            app.modal.ToolbarFlow(siteTheme),
            // The drawer's toggle (menu icon while closed) where a page has no back action.
            navigationMenuViewModel.navState,
            toolbarImage,
        )

    /**
     * Building the screen view model builds its toolbar, which reads navigationMenuViewModel and
     * so builds the site API sequencer too; the toolbar is set only here, once.
     */
    @JvmField
    val actionRouter: Lazy<ScreenViewModel> = lazy { ScreenViewModel().apply { messages.value = createMainToolbar() } }

    /**
     * The first call may build the toolbar, navigation menu and sequencer as a side effect.
     */
    override fun getScreenViewModel(): ScreenViewModel = actionRouter.value

    /** The open modals' dependencies by modal id; each modal's dialog fragment reads its own. */
    private val modals = ModalStateHolder()

    /**
     * One holder given to both content presenters, so both record their modals in it.
     */
    override fun getModals(): ModalStateHolder = modals

    /** A modal's own pipeline: a non-tab stack with its router, rooted at the request's URL. */
    private fun createModalPipeline(request: ContentRequest): ContentPipeline {
        // A new non-tab stack for each modal, never shared with the tabs or with another modal.
        val stack = createContentStack(false)
        // Uses the shared pipeline factory, so the modal's router and presenter come from the same
        // builder as the tabs'.
        val components = pipelineFactory.componentsFactory(stack)
        // The navigator starts at the request's renviTro, the same value the pipeline is rooted
        // at.
        return ContentPipeline(
            request.renviTro,
            PipelineFactory.createNavigator(components.router, request.renviTro),
            stack,
            components.presenter,
            null,
        )
    }

    /**
     * Each call makes a new, independent state; contentPresenter and favoritesPresenter are two of
     * them, sharing the modal holder, error handler, request runner and secondary lookup.
     */
    private fun createContentScreenState(): ContentScreenState =
        ContentScreenState(
            coroutineScope,
            activityLifecycleMonitor::getActivity,
            siteTheme,
            modals,
            ::createModalPipeline,
            contentRequestErrorHandler,
            contentRequestRunner,
            secondaryViewModelLookup,
        )

    /** Presents content in a modal over the tabs. */
    // Its own getter name: the public getContentPresenter() below has the property's.
    @get:JvmName("lazyContentPresenter")
    private val contentPresenter: ContentScreenState by lazy { createContentScreenState() }

    /**
     * The modal presenter that the tabs' routers send in-app browser requests to and that the user
     * menu shows content in.
     */
    fun getContentPresenter(): ContentScreenState = contentPresenter

    /** Presents the user's saved items and message-centre content in its own modal. */
    @JvmField
    val favoritesPresenter: Lazy<ContentScreenState> = lazy { createContentScreenState() }

    /**
     * Two separate lookups: the primary is used by the tab controller, and the secondary is shared
     * by both content presenters and the pipeline factory.
     */
    private val primaryViewModelLookup: ContentRequestViewModelLookup by lazy {
        // The primary goes to the pipeline controller; both lookups are cleared of removed entries
        // by the init block that reads contentEventBus.
        ContentRequestViewModelLookup(coroutineScope)
    }

    /**
     * The secondary goes to both content presenters, so modal pages and tab pages keep separate
     * lookups.
     */
    private val secondaryViewModelLookup: ContentRequestViewModelLookup by lazy {
        // Both lookups run their work on the container's scope.
        ContentRequestViewModelLookup(coroutineScope)
    }

    /** Tells the view-model lookups which entries left their stacks. */
    private val contentEventBus = ContentEventBus()

    /**
     * Order matters: the tab controller is asked to handle back first, and the pipeline manager
     * only if it did not.
     */
    private val pipelineFactory: PipelineFactory by lazy {
        // Every router built through the second lambda gets a non-null onModalRequest, so the
        // in-app browser handler is always in its chain and its requests open in the content
        // modal; the first lambda decides tab or non-tab stacks.
        PipelineFactory(
            coroutineScope,
            { isTab -> createContentStack(isTab) },
            { stack -> createContentRouter(this, stack) { contentPresenter.show(it) } },
            contentEventBus,
        )
    }

    /**
     * Openers are tried in list order, from the most specific to the fallback, so new openers go
     * before FallbackOpener.
     */
    fun createContentStack(isTab: Boolean): ContentStack =
        ContentRequestFlowRef(1, this, EntryPointDependencies::class.java, "createContentStack", "createContentStack(Z)Lcontent/stack/ContentStack;", 0)
            .invoke(isTab) as ContentStack

    /** The tabs' content pipelines; the active one follows the selected tab. */
    // Its own getter name: the public getContentStackController() below has the property's.
    @get:JvmName("lazyContentStackController")
    private val contentStackController: Multi by lazy { Multi(coroutineScope, pipelineFactory) }

    /**
     * The one Multi holding the tabs' pipelines; submitRequest and the user menu add requests to
     * it, and app links change its active index.
     */
    fun getContentStackController(): Multi = contentStackController

    /** The tabs' pipelines as they stand; the external login waits on it before it opens. */
    fun getPipelineState() = contentStackController.activeState

    /**
     * The back key: the tab controller takes it first (a full-screen web video closes), then the
     * pipelines (a page steps back, or another tab returns to the first).
     */
    private val backHandler = ActivationCondition { navigationState.isActive() || contentStackController.isActive() }

    /**
     * The || checks navigationState first and calls contentStackController.isActive() only when
     * that is false; the first check also builds the pipeline controller if it does not exist yet.
     */
    override fun getActivationCondition(): ActivationCondition = backHandler

    /**
     * Built from the site theme alone; shared by the pipeline controller and the initializer.
     */
    private val tabbedContentViewModel: TabbedContentViewModel by lazy { TabbedContentViewModel(siteTheme) }

    private val refreshRequests = MutableSharedFlow<Unit>()

    // Its own getter name: the public getNavigationState() below has the property's.
    @get:JvmName("lazyNavigationState")
    private val navigationState: ContentPipelineController by lazy {
        // The controller reads the tabs' requests from the Multi, gets the toolbar through a
        // provider call rather than a fixed value, and shares the request runner and error handler
        // with the modals.
        ContentPipelineController(
            coroutineScope,
            contentStackController.requestFlow,
            tabbedContentViewModel,
            ViewModelProvider(this) as () -> app.toolbar.ToolbarViewModel,
            refreshRequests,
            activityLifecycleMonitor,
            contentRequestRunner,
            contentRequestErrorHandler,
            primaryViewModelLookup,
            )
    }

    /**
     * Reading it builds the controller and, through it, the Multi and the web page setup if
     * needed.
     */
    fun getNavigationState(): ContentPipelineController = navigationState

    /** Short messages over the main screen, anchored above the bottom navigation. */
    private val transientMessageHelper: TransientMessageHelper by lazy {
        // The helper is given a way to reach the activity, not an activity, and the id of the view
        // to sit above.
        TransientMessageHelper(activityLifecycleMonitor::getActivity, R.id.bottom_navigation)
    }

    /** Opens links outside the app (the browser) for web pages. */
    private val contentLoader: ContentLoader by lazy {
        // The browser opener reaches the activity through the monitor when it opens a link.
        ContentLoader(
            coroutineScope,
            MessageRequestRunner(1, activityLifecycleMonitor, ActivityLifecycleMonitor::class.java, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
        )
    }

    /** What the web pages' view models share: the site theme, activity results, page updates. */
    private val webViewDependencies: WebViewDependencies by lazy {
        // Gathers what each page's view model gets; reading it builds the resource provider,
        // transient message helper, content loader and theme flow if they are not built yet.
        WebViewDependencies(
            coroutineScope,
            resourceProvider,
            activityLifecycleMonitor,
            activityResults,
            transientMessageHelper,
            siteTheme,
            contentStackFlow,
            contentSelectionFlow,
            DownloadUrlHandler(1, contentLoader, ContentLoader::class.java, "openInBrowser", "openInBrowser(Ljava/lang/String;)V", 0),
            WebContentDownloadLambda(this, null),
            WebContentViewModelFactory(this),
        )
    }

    /** Runs a page's current request (fetch and load); one runner serves the tabs and modals. */
    private val contentRequestRunner: ContentRequestRunner by lazy {
        // Reading it builds webViewDependencies, so the first tab or modal request pulls in the
        // whole web page setup.
        ContentRequestRunner(webViewDependencies, contentRequestErrorHandler)
    }

    @JvmField
    val webContentDownloader: Lazy<ContentDownloader> = lazy {
        // One downloader for the process; every router's webcal and download handlers start their
        // downloads on this same instance.
        ContentDownloader(
            appContext,
            CoroutineScopeProvider(coroutineScope),
            DownloadManagerFacade(appContext, resourceProvider),
            DownloadResultHandler(appContext, resourceProvider),
            transientMessageHelper,
        )
    }

    // Its own getter name: the public getAppLinkHandler() below has the property's.
    @get:JvmName("lazyAppLinkHandler")
    private val appLinkHandler: AppLinkHandler by lazy {
        // Reacts to the sequencer's sequence and login state and switches tabs through
        // Multi.updateActiveIndex; reading it builds the sequencer.
        AppLinkHandler(
            coroutineScope,
            entryPointRepository.sequenceFlow,
            entryPointRepository.loginState,
            ContentUpdater(this),
            DataRefreshAction(1, contentStackController, Multi::class.java, "updateActiveIndex", "updateActiveIndex(IZ)V", 0),
        )
    }

    /**
     * Same handler every call.
     */
    override fun getAppLinkHandler(): AppLinkHandler = appLinkHandler

    /**
     * The user menu's collaborators. The container's lambda classes are Kotlin function references
     * (raw Function types in Java), so they are handed over as the function types they implement.
     */
    @Suppress("UNCHECKED_CAST")
    private val userMenuPresenter: UserMenuDependencies by lazy {
        // Binding the menu-link reference to userMenuController builds that controller here, and
        // with it both content presenters and the tabs' Multi.
        UserMenuDependencies(
            coroutineScope,
            resourceProvider,
            MessageRequestFunction(1, activityLifecycleMonitor, ActivityLifecycleMonitor::class.java, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
            ContentCategoryRouter(1, userMenuController, UserMenuController::class.java, "onClickMenuLink", "onClickMenuLink(Lusermenu/MenuLink;)V", 0) as (MenuLink) -> Unit,
            SessionValueProvider(this) as () -> MenuStyle,
            SendMessageFunction(1, this, EntryPointDependencies::class.java, "showMenu", "showMenu(Lrenvitro/NativeRequest;)V", 0) as (NativeRequest) -> Unit,
        )
    }

    /**
     * Exposed as read-only StateFlow; the value stays false unless something casts back to
     * MutableStateFlow.
     */
    @Suppress("UNCHECKED_CAST")
    private val userMenuController: UserMenuController by lazy {
        // The three places a menu link can go: the content modal, the favourites modal, or the
        // current tab's stack through addRequest.
        UserMenuController(
            ContentRequestHandlerRef(1, contentPresenter, ContentScreenState::class.java, "show", "show(Lapp/content/ContentRequest;)V", 0) as (ContentRequest) -> Unit,
            ContentRequestHandlerRefAlt(1, favoritesPresenter.value, ContentScreenState::class.java, "show", "show(Lapp/content/ContentRequest;)V", 0) as (ContentRequest) -> Unit,
            ContentRequestDelegateRef(1, contentStackController, Multi::class.java, "addRequest", "addRequest(Lapp/content/ContentRequest;)V", 0) as (ContentRequest) -> Unit,
        )
    }

    /**
     * Reads the sequencer's menu state, so the first read of this menu builds the sequencer and
     * runs its side effects.
     */
    private val navigationMenuViewModel: NavigationMenuViewModel by lazy {
        NavigationMenuViewModel(
            ResponseBodyFlow(entryPointRepository.menuState),
            NavigationMenuFlow(siteTheme),
            MenuClickHandler(this),
        )
    }

    private val bottomNavigationViewModel: BottomNavigationViewModel by lazy {
        // Reads the keyboard flag that the launcher activity writes, alongside the theme.
        BottomNavigationViewModel(BottomNavigationFlow(siteTheme), keyboardVisible)
    }

    /**
     * Each stack gets its own handler chain, built on demand with that stack and its callbacks.
     */
    @JvmField
    val badgeStatus = MutableStateFlow<StatusResult>(StatusResult.Empty.INSTANCE)

    /**
     * The main screen's controller: its initialize (run once by the launcher activity) starts the
     * collectors that feed the tabs, toolbar, user menu and pages from the site's answers.
     */
    @Suppress("UNCHECKED_CAST")
    // Its own getter name: the public getContentInitializer() below has the property's.
    @get:JvmName("lazyContentInitializer")
    private val contentInitializer: ContentInitializer by lazy {
        // Passing these arguments builds the sequencer, the tabs' Multi, the pipeline controller,
        // both presenters, the user menu and the screen view model if they do not exist yet. The
        // event listener is reused from ListenerRegistry when one is set, else a new uploader is
        // made and stored there, so later initializers share it. toolbarImage is set after
        // construction, through also.
        ContentInitializer(
            coroutineScope,
            entryPointRepository,
            contentStackController,
            navigationState,
            activityResults,
            contentPresenter,
            favoritesPresenter.value,
            appConfig.value.launchFlow.map { (it as BaseUrlProvider).getUrl() },
            login.LoginTokenHandler(appContext, coroutineScope, AppPreferences.getSecurePreferences(), activityLifecycleMonitor::getActivity),
            appConfig.value,
            siteTheme,
            userMenuPresenter,
            actionRouter.value,
            tabbedContentViewModel,
            bottomNavigationViewModel,
            TabSelectorViewModel(bottomNavigationViewModel, PackageNameResolver(this) as (String) -> Int),
            navigationMenuViewModel,
            ListenerRegistry.listener ?: ParseEventUploader().also { ListenerRegistry.listener = it },
            badgeStatus,
            EventSupplier(appContext, deviceMetadataRepository),
        ).also { it.toolbarImage = toolbarImage }
    }

    /**
     * Same initializer every call, so its collectors are started against one set of view models.
     */
    override fun getContentInitializer(): ContentInitializer = contentInitializer

    /** The ids and build values that diagnostics send; the ids live in the package preferences. */
    // Its own getter name: the public getDeviceMetadataRepository() below has the property's.
    @get:JvmName("lazyDeviceMetadataRepository")
    private val deviceMetadataRepository: DeviceMetadataRepository by lazy {
        // The package preferences provider and the manifest meta-data are taken when the
        // repository is built.
        DeviceMetadataRepository(PackagePreferencesProvider(this), metaData)
    }

    /**
     * Same repository every call; the initializer's event supplier uses this instance too.
     */
    override fun getDeviceMetadataRepository(): DeviceMetadataRepository = deviceMetadataRepository

    /**
     * One lock store for the process: the timeout controller, the lock UI and
     * GlobalConfig.getAppLockRepository all use this instance.
     */
    private val appLockStorage: AppLockRepository by lazy { AppLockPreferences() }

    /**
     * Both objects are created but not kept: each subscribes to the monitor in its constructor.
     * The controller locks the app after it has been in the background past the timeout; the UI
     * side asks for the unlock and, when the user gives up, signs out and reloads.
     */
    override fun setUpAppLock() {
        // Each call to setUpAppLock builds another controller and UI pair, so it is meant to run
        // once.
        AppLockTimeoutController(activityLifecycleMonitor, appLockStorage)
        // The UI is handed signOutAppLock and loadAppContentAfterSignOut as its sign-out and
        // reload steps.
        AppLockUi(appContext, coroutineScope, appLockStorage, activityLifecycleMonitor, ::signOutAppLock, ::loadAppContentAfterSignOut)
    }

    /**
     * coroutineScope waits for every sign-out started on this scope and rethrows the first
     * failure. An empty account list finishes at once.
     */
    private suspend fun signOutAppLock(authorities: List<String>) {
        val logoutApi = LogoutApi()
        val logoutUrls = LinkedHashMap<String, String>()
        kotlinx.coroutines.coroutineScope {
            // Each authority gets its own child coroutine, all started before joinAll; with two
            // authorities both sign-outs run at once, and the block ends when both have.
            authorities.map { authority -> launch { logoutApi.signOutAuthority(authority, logoutUrls) } }.joinAll()
        }
    }

    /**
     * Clears the cached API responses, then resets hello and flags a reload so the site data is
     * fetched again rather than read from storage.
     */
    private fun loadAppContentAfterSignOut() {
        // Removes only these stored answers; each name must match the key its answer was saved
        // under, or that answer survives the reset.
        apiCommunicator.value.remove(
            "generalApiResponseKey",
            "helloResponseJson",
            "menusResponseJson",
            "messagingRegistrationResponseJson",
            "siteConfigResponseJson",
            "sitesResponseJson",
            "locateSiteResponseJson",
        )
        // Both writes go to state the sequencer exposes; isLoading is set true last, after the old
        // answer is gone.
        entryPointRepository.generalApiResponse.value = null
        entryPointRepository.isLoading.value = true
    }

    /**
     * Both objects are created but not kept, so any collection they need must be set up inside
     * their constructors.
     */
    override fun initializeAuthSession() {
        GlobalConfig.initialized = true
        GlobalConfig.coroutineScope = coroutineScope
        // A new preferences provider, made the same way as the push token provider's.
        GlobalConfig.getGlobalPreferences = GlobalPreferencesProvider2(0) as () -> SharedPreferences
        // Returns the same appLockStorage that the app lock uses, so login code and the lock read
        // one store.
        GlobalConfig.getAppLockRepository = { appLockStorage }
        // showContent is a ContentRequestShower on this container, the same kind LoginHandler gets
        // in linkHandlers.
        GlobalConfig.showContent = ContentRequestShower(this) as (ContentRequest) -> Unit
    }

    /**
     * Sets process-wide state; calling it again replaces the scope and providers on AuthSettings
     * for every later user.
     */
    // Its own getter name: the public getLinkHandlers() below has the property's.
    @get:JvmName("lazyLinkHandlers")
    private val linkHandlers: LoginParamsHandler by lazy {
        // listOf keeps this order for the composite: cancel, web login, login, then logout; the
        // web login and login handlers are built on this container.
        CompositeLoginParamsHandler(
            listOf(
                CancelLoginHandler(),
                WebLoginHandler(appContext, LoginUrlHandler(this)),
                LoginHandler(appContext, ContentRequestShower(this)),
                LogoutHandler(),
            )
        )
    }

    /**
     * Same composite every call; each router's login handler factory and lazy login handler get it
     * too.
     */
    fun getLinkHandlers(): LoginParamsHandler = linkHandlers

    /**
     * One for the process, so that one external (Custom Tab) login shows at a time across every
     * stack's handler chain: a login answer, or the login activity coming back cancelled, frees it.
     */
    @Suppress("UNCHECKED_CAST")
    private val externalLoginContentPresenter: ExternalLoginContentPresenter by lazy {
        // Reading loginDetails builds the sequencer; the presenter gets activityResults to see the
        // login activity come back. It is first built when the first router is made, since every
        // router's login handler is given it.
        ExternalLoginContentPresenter(
            coroutineScope,
            activityLifecycleMonitor,
            entryPointRepository.loginDetails,
            activityResults,
            // A suspend function is, on the JVM, a function of its continuation.
            ExternalLoginContentAction(this) as Any as (kotlin.coroutines.Continuation<Unit>) -> Any?,
        )
    }

    /**
     * A router's handler factory: the cached-token login's biometric challenge (createLoginHandler,
     * on the activity current when it is asked for, its work on the container's scope) and the
     * activity monitor the native-URL handler opens other apps from.
     */
    private fun createLoginHandlerFactory(
        nativeViewModelProvider: NativeViewModelProvider,
        requestUrlInterceptor: RequestUrlInterceptor,
    ): RenviTroLoginHandlerFactory =
        RenviTroLoginHandlerFactory(
            coroutineScope,
            appContext,
            linkHandlers,
            appConfig.value,
            entryPointRepository.sites,
            activityLifecycleMonitor,
            webContentDownloader.value,
            nativeViewModelProvider,
            null,
            requestUrlInterceptor,
            null,
        )

    /**
     * The login URL handlers (app-package scheme, cached token, internal, external), built when a
     * request for an app URL first reaches them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createLoginContentRequestHandler(
        createWebContentHandler: () -> ContentRequestHandler,
        handlerFactory: RenviTroLoginHandlerFactory,
    ): ContentRequestHandler =
        LazyLoginContentRequestHandler(
            appContext,
            createWebContentHandler,
            // A suspend function is, on the JVM, a function of its arguments and a continuation.
            handlerFactory::createLoginHandler as Any as Function4<Any?, Any?, Any?, Any?, Any?>,
            coroutineScope,
            siteTheme.map { it.topNavigationBarTheme.backgroundColor },
            externalLoginContentPresenter,
            linkHandlers,
        )

    /** Where plugins publish their results (the QR scanner's scanned URL, native content). */
    // Its own getter name: the public getPluginResultChannels() below has the property's.
    @get:JvmName("lazyPluginResultChannels")
    private val pluginResultChannels: PluginResultChannels by lazy { PluginResultChannels(coroutineScope) }

    /**
     * The last init block already reads these channels, so they exist from construction on.
     */
    override fun getPluginResultChannels(): PluginResultChannels = pluginResultChannels

    /** What a plugin is asked for as native content (a plugin URL that names no plugin screen). */
    val pluginRequests = MutableSharedFlow<ContentRequest>()

    /** Hands the request to the plugins that collect [pluginRequests]; with none, it is dropped. */
    suspend fun requestNativeContentFromPlugin(request: ContentRequest) {
        // emit on this unbuffered flow waits until every current collector has taken the request,
        // so the caller resumes only after the collecting plugins have received it.
        pluginRequests.emit(request)
    }

    /**
     * The message centre: this device's messages, fetched with the app's client from the
     * messaging URL of each push registration, for the views that show them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createCommunicateRepository(sequencer: ApiSequencer): CommunicateRepository =
        CommunicateRepository(
            sequencer.messagingRegistration.filterNotNull(),
            LoadContentRequestRef(1, HttpClientHolder.getClient(), okhttp3.OkHttpClient::class.java, "communicateGetRequest", "communicateGetRequest(Lokhttp3/OkHttpClient;Lapp/communicate/CommunicateRequest;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)
                as suspend (app.communicate.CommunicateRequest) -> Result<String>,
        )

    /** The device's message-centre messages, the last list fetched (empty before any). */
    @JvmField
    val messageList = MutableStateFlow<List<CommunicateMessage>>(emptyList())

    /**
     * Started with the sequencer: each fetched list becomes the message list and the messaging
     * tab's badge, the number of messages (none shown when there are none).
     */
    private fun startMessageCentre(sequencer: ApiSequencer) {
        // Builds a new repository and a new collector on GlobalScope; only the sequencer's build
        // calls this, once.
        createCommunicateRepository(sequencer).messageListFlow
            .onEach { messages ->
                messageList.value = messages
                // Example: a list of 3 messages sets Indexed(3), an empty list sets Empty, so the
                // badge always follows the last list's size.
                badgeStatus.value = if (messages.isEmpty()) StatusResult.Empty.INSTANCE else StatusResult.Indexed(messages.size)
            }
            .launchIn(coroutineScope)
    }

    /**
     * Entries that leave their stacks are dropped from both view-model lookups, for the life of
     * the process.
     */
    init {
        // contentEventBus is a plain field set above this block, so it is ready here; the lazy
        // lookups are built on the first removed entry if not before.
        contentEventBus.removedEntries
            .onEach { removed ->
                primaryViewModelLookup.requests.emit(CacheAction.ClearAction(removed))
                // emit suspends, so the secondary lookup is told only after the primary has taken
                // the clear action.
                secondaryViewModelLookup.requests.emit(CacheAction.ClearAction(removed))
            }
            .launchIn(coroutineScope)
    }

    /**
     * The app's HTTP client reports to the container: refreshed page headers and pushed content,
     * the hash headers of every cached answer, login-check redirects (opened on the current tab)
     * and redirects to a site or app URL (shown as a menu link).
     */
    init {
        // The interceptor is process-wide, and each assignment below replaces the handler it held
        // before, so the last container built owns these callbacks.
        val responseInterceptor = HttpClientHolder.responseInterceptor
        responseInterceptor.pageListener = RefreshHeaderCallbacks(ThreadUpdateHandler(this), ProfileUpdateHandler(this))
        responseInterceptor.onBackgroundResponse = HeaderUpdateHandler(this) as (Map<String, List<String>>) -> Unit
        responseInterceptor.onLoginRedirect = LinkOpenHandler(this) as (NativeRequest) -> Unit
        responseInterceptor.onAppRedirect = MenuOpenHandler(this) as (NativeRequest) -> Unit
    }

    /**
     * The app's data was cleared (a reset's cleared cookies, an app switch), or the offline
     * banner was tapped once the site can be reached: the main screen loads the site again, its
     * shown page afresh (RefreshDataAction, the navigation state's reload).
     */
    init {
        // Reading connectivityBanner here builds the banner and starts its collector during
        // construction; each event from either source runs a fresh RefreshDataAction.
        merge(pageEventFlow, connectivityBanner.refreshEvents).onEach { RefreshDataAction(this).invoke() }.launchIn(coroutineScope)
    }

    /**
     * Placed last, after every field above is set: plugin results go to the page's pipeline, or to
     * the modal presenter when a result asks to be shown modally.
     */
    init {
        // Reading pluginResultChannels builds it here, so its results are collected from
        // construction on.
        PluginResultHandler(
            coroutineScope,
            ChannelUpdateHandler(this),
            ContentHandler(this),
        )
            .collectResults(pluginResultChannels.resultFlow)
    }

    /**
     * Static helpers that the container's function references point at, plus the router builder
     * used for every stack.
     */
    companion object {
        /**
         * A menu link opens in the favourites modal when it is showing, else in the current tab.
         */
        @JvmStatic
        fun showMenu(dependencies: EntryPointDependencies, request: NativeRequest) {
            SendMessageFunction(1, dependencies, EntryPointDependencies::class.java, "showMenu", "", 0).invoke(request)
        }

        /** Puts a content request on the current tab's pipeline. */
        @JvmStatic
        suspend fun submitRequest(dependencies: EntryPointDependencies, request: ContentRequest) {
            // addRequest is not a suspend call, so this returns as soon as it does; the function
            // is suspend only to match the submit reference's type.
            dependencies.contentStackController.addRequest(request)
        }

        /**
         * The handler chain for the content shown in [contentStack]: the first handler that can
         * handle a request takes it, so the specific schemes and types come before the web page
         * handler and the default one. [onModalRequest] gets the requests that open in a modal
         * (null: the in-app browser handler is left out and they go onto the stack). The chain
         * comes with the form-post interceptor that the stack's web-page handler shares.
         */
        @JvmStatic
        fun createContentRouter(
            dependencies: EntryPointDependencies,
            contentStack: ContentStack,
            onModalRequest: ((ContentRequest) -> Unit)?,
        ): ContentRequestHandlerAndJavaScriptPostInterceptHelper {
            val context = dependencies.appContext
            // One interceptor per router, shared by the native view model provider, the login
            // handler factory and the returned helper, so the stack's web page and its form-post
            // interception use the same instance.
            val requestUrlInterceptor = RequestUrlInterceptor()
            // The provider is this stack's web page handler factory: called once below for the
            // chain, and also handed to the lazy login handler.
            val nativeViewModelProvider = NativeViewModelProvider(contentStack, requestUrlInterceptor)
            @Suppress("UNCHECKED_CAST")
            val createWebContentHandler = nativeViewModelProvider as () -> ContentRequestHandler
            // A login handler factory per router, built with this router's provider and
            // interceptor.
            val handlerFactory = dependencies.createLoginHandlerFactory(nativeViewModelProvider, requestUrlInterceptor)
            // The AppSwitch handler has its clearAppConfig set through also before it enters the
            // list, and the last two, the web page handler and the default scheme handler, take
            // what the others leave.
            return ContentRequestHandlerAndJavaScriptPostInterceptHelper(ChainHandler(
                listOfNotNull(
                    // The login URLs first (as the first commit's container has its login handler before the bridge's):
                    // the internal login's return, kgo://login/, is a kgo URL that the bridge handlers would take.
                    dependencies.createLoginContentRequestHandler(createWebContentHandler, handlerFactory),
                    // The page's bridge reporting its new state; bridge URLs are http(s) once read
                    // as app URLs, so they go before the http(s) handlers.
                    PageStateChangeGarleLixContentRequestHandler(dependencies.coroutineScope, dependencies.pageStateFlow),
                    // The page's other bridge calls (dialog, calendar, people, geolocation, plugin),
                    // dispatched by module and path; results go to the page's statusCallback.
                    JavaScriptGarleLixContentRequestHandler(
                        dependencies.coroutineScope,
                        dependencies.locationSource.value,
                        dependencies.activityLifecycleMonitor::getActivity,
                    ),
                    DataUrlSchemeContentRequestHandler(),
                    AppSwitchRenviTroContentRequestHandler(dependencies.appConfig.value, dependencies.coroutineScope)
                        .also { it.clearAppConfig = ClearAppConfig(dependencies) },
                    KgoNativeUrlSchemeContentRequestHandler(ResetSessionAction(dependencies)),
                    WebCalUrlSchemeContentRequestHandler(
                        ContentRequestInvokeAdapter(1, dependencies.webContentDownloader.value, ContentDownloader::class.java, "startDownload", "startDownload(Lapp/content/ContentRequest;)Z", 0),
                    ),
                    ContactRenviTroContentRequestHandler(context),
                    IntentRenviTroContentRequestHandler(context),
                    // Links to another app on the device (type native_app): opened from the current
                    // activity, or failed when no app opens them.
                    NativeRenviTroContentRequestHandler(NativeActivityProvider(handlerFactory)),
                    // Plugin URLs over http(s) (internal: naming a native plugin), read again as app
                    // URLs for the plugin handler; one naming no installed plugin fails here.
                    PluginHttpUrlSchemeContentRequestHandler(
                        dependencies.coroutineScope,
                        ContentRequestSuspendAdapter(1, dependencies.activityLifecycleMonitor, ActivityLifecycleMonitor::class.java, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
                        dependencies::requestNativeContentFromPlugin as Function2<*, *, *>,
                    ),
                    // Links that leave the page: a file to download, then a page for the browser
                    // or a Custom Tab; both before the in-app handlers, which take any web URL.
                    DownloadRenviTroContentRequestHandler(
                        ContentRequestFunctionReference(1, dependencies.webContentDownloader.value, ContentDownloader::class.java, "startDownload", "startDownload(Lapp/content/ContentRequest;)Z", 0) as (ContentRequest) -> Boolean
                    ),
                    ExternalBrowserRenviTroContentRequestHandler(
                        dependencies.coroutineScope,
                        dependencies.activityLifecycleMonitor::getActivity,
                        dependencies.siteTheme.map { it.topNavigationBarTheme.backgroundColor },
                    ),
                    onModalRequest?.let { InternalBrowserRenviTroContentRequestHandler(it) },
                    PluginRenviTroContentRequestHandler(
                        dependencies.coroutineScope,
                        dependencies.getActivityLifecycleMonitor()::getActivity,
                        dependencies::requestNativeContentFromPlugin,
                    ),
                    createWebContentHandler(),
                    DefaultUrlSchemeContentRequestHandler(context),
                )
            ), requestUrlInterceptor)
        }
    }
}
