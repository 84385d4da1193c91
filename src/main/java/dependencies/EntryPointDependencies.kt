/*
 * Builds the app's object graph for one application instance and exposes the parts the rest of the
 * app reads through PageController. Most collaborators are lazy and are created on first access,
 * while the init blocks run in declaration order. Those blocks install the global HTTP headers
 * interceptor, start activity tracking, start location request handling, and set the HTTP client
 * callbacks and plugin result collection. Many constructors take a provider lambda such as {
 * contentPipelineManager } rather than the value, so objects that depend on each other are only
 * resolved when first used. Each content stack gets its own URL handler chain from
 * createWebContentHandler.
 */
package dependencies

import android.content.Context
import android.content.pm.PackageManager
import app.api.sequencer.ApiRequestRunner
import api.ApiResponseStore
import api.LocationRequest
import api.SiteRepository
import applock.AppLockController
import applock.AppLockLifecycleObserver
import applock.AppLockStorage
import applock.DefaultAppLockStorage
import auth.AuthSettings
import auth.LoginPromptController
import auth.SignOutHelper
import badge.BadgeController
import badge.BadgeEvent
import badge.BadgeStyleProvider
import bridge.BridgeLocationHandler
import bridge.BridgeLogHandler
import bridge.BridgeMessageHandler
import bridge.BridgePageStateHandler
import bridge.BridgeReadyHandler
import app.communicate.CommunicateRepository
import communicate.communicateGetRequest
import communicatehooks.CommunicateInterceptor
import communicatehooks.CompositeRequestInterceptor
import app.content.AppLinkHandler
import content.BackHandler
import content.CompositeBackHandler
import app.content.ContentDownloader
import content.ContentPipelineManager
import content.ContentRequestRouter
import content.ExternalUrlOpener
import content.MainController
import content.NavigationTracker
import content.NetworkStatusMonitor
import content.TabContentController
import content.WebContentHandler
import content.WebContentRequest
import device.DefaultInstallationIdStore
import device.DeviceHeaders
import device.DeviceHeadersInterceptor
import app.diagnostics.DeviceMetadataRepository
import device.InstallationIdStore
import device.InstallationIdStoreHolder
import download.DownloadNotifier
import download.DownloadStorage
import edu.thei.mobile.R
import interceptors.AuthChallengeFactory
import interceptors.AuthChallengeHandler
import interceptors.ContentCallbacksHandler
import interceptors.DownloadHandler
import interceptors.ExternalBrowserHandler
import interceptors.MailtoHandler
import interceptors.NativePluginHandler
import interceptors.SessionHandler
import interceptors.SsoCookieHandler
import interceptors.TelephoneHandler
import internet.InternetConnectionChecker
import renvitro.RenviTro
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import activity.ActivityLifecycleMonitor
import linking.AppSchemeOpener
import linking.BrowserOpener
import linking.CompositeLinkOpener
import linking.CustomTabsOpener
import linking.ExternalLinkOpener
import linking.FallbackOpener
import links.CallbackLinkHandler
import links.DownloadLinkHandler
import links.ExternalAppHandler
import links.InternalLinkHandler
import links.NativeContentLinkHandler
import links.StackNavigationHandler
import location.ActivityLocationProvider
import location.LocationPermissionHelper
import location.LocationProvider
import location.LocationProviderLocationRepository
import location.LocationRequestConfig
import location.LocationRequestHandler
import app.login.ExternalLoginContentPresenter
import login.ExternalLoginHandler
import menu.MenuLinkHandler
import usermenu.UserMenuController
import snackbar.TransientMessageHelper
import messaging.PushTokenProvider
import welbemex.kurogo.application.KurogoApplication
import nativecontent.NativeContentRequest
import navigation.MenuRepository
import navigation.TabBarController
import navigation.TabBarTitles
import navigation.TabVisibility
import network.ApiClient
import network.HttpClientProvider
import app.pagerefresh.HttpRequestParams
import app.pagerefresh.LaunchConfig
import app.pagerefresh.RefreshHeaderCallbacks
import networkstatus.NetworkStatus
import networkstatus.networkStatusFlow
import pipeline.ContentPipelineFactory
import plugin.NativeContentPluginRequest
import plugin.PluginResultChannels
import plugins.PluginResultProcessor
import preferences.PreferenceUtils
import presenter.ContentPresenter
import app.modal.ContentScreenState
import content.stack.ContentRequestViewModelLookup
import content.stack.ContentStack
import strings.ResourcesStringProvider
import strings.StringProvider
import site.theme.SiteTheme
import tracking.ActivityTracker
import urlhandling.CompositeUrlHandler
import urlhandling.UrlHandler

/**
 * Application-wide wiring: builds and holds the singletons (content pipeline, location,
 * networking, plugins, app lock, etc.) behind [PageController].
 */
@OptIn(DelicateCoroutinesApi::class)
class EntryPointDependencies(application: KurogoApplication) : PageController {

    /**
     * The holder is checked and filled under its lock, so every EntryPointDependencies built in
     * the process shares the first installation id store created and never makes a second one.
     */
    val installationIdStore: InstallationIdStore =
        synchronized(InstallationIdStoreHolder.lock) {
            InstallationIdStoreHolder.instance
                ?: DefaultInstallationIdStore().also { InstallationIdStoreHolder.instance = it }
        }

    init {
        // The interceptor is set on the global HttpClientProvider. The header lambda is deferred:
        // context is assigned further down, so reading it here at construction would find it
        // unset, while the lambda reads it only when headers are built.
        HttpClientProvider.headersInterceptor = DeviceHeadersInterceptor(
            { DeviceHeaders.create(context, deviceMetadataRepository) },
            installationIdStore,
        )
    }

    val context: Context = application.applicationContext

    val activityLifecycleMonitor: ActivityLifecycleMonitor by lazy { ActivityLifecycleMonitor() }

    /**
     * This must be assigned before the init block below, because property initializers and init
     * blocks run in textual order and launchIn would otherwise get an unset scope.
     */
    val coroutineScope = GlobalScope

    init {
        // Reading the lazy property here creates the monitor during construction. Every activity
        // event is forwarded to the tracker for as long as GlobalScope runs.
        val monitor = activityLifecycleMonitor
        val activityTracker = ActivityTracker(monitor)
        monitor.activityEvents
            .onEach { activityTracker.onActivityEvent(it) }
            .launchIn(coroutineScope)
    }

    val stringProvider: StringProvider by lazy { ResourcesStringProvider(context.resources) }

    /**
     * With an unbounded extra buffer, tryEmit never fails for lack of space. As a SharedFlow with
     * no replay, a message sent while nothing is collecting is lost.
     */
    override val userMessages = MutableSharedFlow<String>(extraBufferCapacity = Int.MAX_VALUE)

    override val contentScreenState: ContentScreenState by lazy { ContentScreenState() }

    private val contentEvents = MutableSharedFlow<Unit>()

    private val locationProvider: LocationProvider by lazy {
        ActivityLocationProvider(
            LocationPermissionHelper(context, activityLifecycleMonitor, userMessages),
            activityLifecycleMonitor::getActivity,
        )
    }

    private val launchConfig: LaunchConfig by lazy {
        // metaData is null when the manifest declares no meta-data. LaunchConfig is given that
        // value together with private-mode (0) shared preferences.
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        LaunchConfig(metaData, context.getSharedPreferences(null, 0))
    }

    private val pushTokenProvider: PushTokenProvider by lazy {
        PushTokenProvider({ application }, { PreferenceUtils.getGlobalPreferences() })
    }

    /**
     * Starts as null. mainController sees this as false until a RenviTro is set.
     */
    private val launchRenviTro = MutableStateFlow<RenviTro?>(null)
    /**
     * With no buffer, emit on these flows suspends until every current subscriber has taken the
     * value, and returns at once when there are none.
     */
    private val garleLixRenviTro = MutableSharedFlow<RenviTro>()
    private val pageStateChangeGarleLixRenviTro = MutableSharedFlow<RenviTro>()

    private val internetConnectionChecker: InternetConnectionChecker by lazy {
        InternetConnectionChecker(stringProvider, activityLifecycleMonitor::getActivity)
    }

    /**
     * The pipeline manager is passed as a provider, so building SiteRepository does not also build
     * the whole content pipeline. The function references are bound now but called later, from
     * inside the repository.
     */
    val siteRepository: SiteRepository by lazy {
        SiteRepository(
            context,
            coroutineScope,
            stringProvider,
            apiRequestRunner,
            locationProvider,
            launchConfig,
            launchRenviTro,
            garleLixRenviTro,
            pageStateChangeGarleLixRenviTro,
            ::createLocationRepository,
            internetConnectionChecker,
            { contentPipelineManager },
            ::requireInternetConnectionWithMessage,
            pushTokenProvider::getToken,
        )
    }

    private val apiResponseStore: ApiResponseStore by lazy {
        ApiResponseStore { PreferenceUtils.getGlobalPreferences() }
    }

    /**
     * Each collector gets its own mapping over siteConfig. Every derived colour flow below (badge,
     * tab bar, toolbar) is a further map of this one.
     */
    val siteTheme: Flow<SiteTheme> by lazy { siteRepository.siteConfig.map { it.theme } }

    private val badgeStyleProvider: BadgeStyleProvider by lazy {
        BadgeStyleProvider(siteTheme.map { it.badgeColor }, isMenuOpen)
    }

    private val badgeController: BadgeController by lazy {
        BadgeController(badgeStyleProvider) { userMenuController }
    }

    private val menuRepository: MenuRepository by lazy {
        // contentPresenter is passed as a provider, so the menu repository only creates it when it
        // first needs it.
        MenuRepository(siteRepository.menuState, siteTheme.map { it.tabBarColors }) { contentPresenter }
    }

    private val tabBarTitles: TabBarTitles by lazy { TabBarTitles(siteTheme) }

    override val tabVisibility: TabVisibility by lazy { TabVisibility() }

    private val apiClient: ApiClient by lazy { ApiClient() }

    private val apiRequestRunner: ApiRequestRunner by lazy {
        ApiRequestRunner(apiClient, internetConnectionChecker)
    }

    private val downloadNotifier: DownloadNotifier by lazy { DownloadNotifier(context, stringProvider) }

    private val downloadStorage: DownloadStorage by lazy { DownloadStorage(context, stringProvider) }

    private val contentDownloader: ContentDownloader by lazy {
        ContentDownloader(context, coroutineScope, downloadNotifier, downloadStorage, transientMessageHelper)
    }

    private val externalUrlOpener: ExternalUrlOpener by lazy {
        ExternalUrlOpener(coroutineScope, activityLifecycleMonitor::getActivity)
    }

    private val networkStatus: Flow<NetworkStatus> = channelFlow {
        val context = activityLifecycleMonitor.getActivity()
        // channelFlow is cold. The activity is looked up when a collector starts, not when this
        // property is set. Example: statuses A then B 300 ms apart means A is dropped and B is
        // sent 1000 ms after it arrived.
        context.networkStatusFlow().collectLatest { status ->
            // A newer status cancels this one, so only states that last a second are forwarded.
            delay(1000L)
            send(status)
        }
    }

    override val networkStatusMonitor: NetworkStatusMonitor by lazy {
        // Adding Dispatchers.Main makes coroutines the monitor launches run on the main thread,
        // while they stay unbounded by any lifecycle.
        NetworkStatusMonitor(networkStatus, stringProvider, coroutineScope + Dispatchers.Main)
    }

    private val tabSelections = MutableSharedFlow<Int>()
    private val tabReselections = MutableSharedFlow<Int>()

    private val contentPipelineFactory: ContentPipelineFactory by lazy {
        // The router and tab controller are passed as providers because tabContentController reads
        // contentPipelineManager.activeIndex, and the manager needs this factory. Resolving them
        // eagerly here would re-enter the lazy being initialized.
        ContentPipelineFactory(
            coroutineScope,
            ::createContentStack,
            { contentRequestRouter },
            { tabContentController },
            primaryViewModelLookup,
            secondaryViewModelLookup,
        )
    }

    val contentPipelineManager: ContentPipelineManager by lazy {
        ContentPipelineManager(coroutineScope, contentPipelineFactory)
    }

    private val transientMessageHelper: TransientMessageHelper by lazy {
        TransientMessageHelper(activityLifecycleMonitor::getActivity, R.id.bottom_navigation)
    }

    private val tabBarController: TabBarController by lazy {
        TabBarController(
            coroutineScope,
            stringProvider,
            activityLifecycleMonitor,
            userMessages,
            transientMessageHelper,
            siteTheme,
            tabSelections,
            tabReselections,
            externalUrlOpener::open,
            { contentPipelineManager },
            { requireInternetConnectionWithMessage() },
        )
    }

    private val communicateRepository: CommunicateRepository by lazy {
        // filterNotNull holds back the repository's config stream until the site has delivered a
        // non-null communicate config.
        val communicateConfig = siteRepository.communicateConfig.filterNotNull()
        val client = HttpClientProvider.getClient()
        CommunicateRepository(communicateConfig, client::communicateGetRequest)
    }

    private val requestInterceptor: CompositeRequestInterceptor by lazy {
        // The interceptors are given in this order: the inline lambda, which always returns null,
        // comes before CommunicateInterceptor.
        CompositeRequestInterceptor(
            arrayOf({ _ -> null }, CommunicateInterceptor(communicateRepository, stringProvider)),
            null,
        )
    }

    private val contentRequestRouter: ContentRequestRouter by lazy {
        ContentRequestRouter(
            coroutineScope,
            stringProvider,
            apiClient,
            transientMessageHelper,
            tabBarController,
            internetConnectionChecker,
            contentDownloader::startDownload,
            requestInterceptor,
        )
    }

    private val tabContentController: TabContentController by lazy {
        // Reading contentPipelineManager.activeIndex here forces the pipeline manager, and so the
        // factory, to be created before this controller.
        TabContentController(
            coroutineScope,
            contentPipelineManager.activeIndex,
            tabBarTitles,
            { tabVisibility },
            networkStatusMonitor.status,
            activityLifecycleMonitor,
            contentRequestRouter,
            internetConnectionChecker,
            primaryViewModelLookup,
        )
    }

    /**
     * Two separate lookups. The primary one is shared by the pipeline factory and the tab
     * controller. The secondary one is shared by the factory and both content presenters.
     */
    private val primaryViewModelLookup: ContentRequestViewModelLookup by lazy {
        ContentRequestViewModelLookup(coroutineScope)
    }

    private val secondaryViewModelLookup: ContentRequestViewModelLookup by lazy {
        ContentRequestViewModelLookup(coroutineScope)
    }

    override val backHandler: BackHandler by lazy {
        // Back handling is offered to the tab content controller and the pipeline manager in that
        // order. Building this handler creates both objects.
        CompositeBackHandler(arrayOf<BackHandler>(tabContentController, contentPipelineManager))
    }

    override val pluginResultChannels: PluginResultChannels by lazy { PluginResultChannels(coroutineScope) }

    override val appLinkHandler: AppLinkHandler by lazy {
        AppLinkHandler(
            coroutineScope,
            siteRepository.pendingDeepLink,
            siteRepository.homeUrl,
            { contentPresenter },
            contentPipelineManager::updateActiveIndex,
        )
    }

    override val deviceMetadataRepository: DeviceMetadataRepository by lazy {
        // launchConfig is handed over as a provider, so it is only built when the repository asks
        // for it. The manifest meta-data is read again here, separately from launchConfig.
        val launchConfigProvider = { launchConfig }
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        DeviceMetadataRepository(launchConfigProvider, metaData)
    }

    private val userMenuController: UserMenuController by lazy {
        // A bound reference evaluates its receiver at once. Creating this controller therefore
        // creates menuLinkHandler, which in turn creates both presenters and the pipeline manager.
        // The lambdas below defer their values instead.
        val onClickMenuLink = menuLinkHandler::onClickMenuLink
        UserMenuController(
            coroutineScope,
            stringProvider,
            activityLifecycleMonitor::getActivity,
            onClickMenuLink,
            { contentPresenter },
            { appLockStorage },
        )
    }

    private val menuLinkHandler: MenuLinkHandler by lazy {
        MenuLinkHandler(
            contentPresenter::show,
            secondaryContentPresenter::show,
            contentPipelineManager::addContentRequestToPipelineAtCurrentIndex,
        )
    }

    val externalLinkOpener: ExternalLinkOpener by lazy {
        // The openers are listed in a fixed order: app scheme, custom tabs, browser, then the
        // fallback. The transient message helper and the activity monitor are passed as providers.
        CompositeLinkOpener(
            listOf<ExternalLinkOpener>(
                AppSchemeOpener(),
                CustomTabsOpener(context) { transientMessageHelper },
                BrowserOpener(context) { activityLifecycleMonitor },
                FallbackOpener(),
            )
        )
    }

    /**
     * Starts false and is exposed only as a read-only StateFlow. badgeStyleProvider reads it.
     */
    override val isMenuOpen: StateFlow<Boolean> by lazy { MutableStateFlow(false) }

    /**
     * Has no buffer, so each emit in requestNativeContentFromPlugin waits until every current
     * subscriber has received the request.
     */
    private val pluginRequests = MutableSharedFlow<NativeContentPluginRequest>()

    /**
     * Shares contentScreenState and secondaryViewModelLookup with secondaryContentPresenter. The
     * two presenters are distinct instances.
     */
    val contentPresenter: ContentPresenter by lazy {
        ContentPresenter(
            coroutineScope,
            contentScreenState,
            siteTheme,
            internetConnectionChecker,
            activityLifecycleMonitor::getActivity,
            contentPipelineFactory,
            contentRequestRouter,
            secondaryViewModelLookup,
        )
    }

    private val secondaryContentPresenter: ContentPresenter by lazy {
        ContentPresenter(
            coroutineScope,
            contentScreenState,
            siteTheme,
            internetConnectionChecker,
            activityLifecycleMonitor::getActivity,
            contentPipelineFactory,
            contentRequestRouter,
            secondaryViewModelLookup,
        )
    }

    init {
        // Runs during construction, so siteRepository and contentPresenter are created at startup.
        // Each location request is handled in its own coroutine, so the handler is never suspended
        // by handleLocationRequest.
        LocationRequestHandler(
            siteRepository.locationRequests,
            activityLifecycleMonitor::getActivity,
            contentPresenter::show,
        ) { request: LocationRequest ->
            coroutineScope.launch { siteRepository.handleLocationRequest(request) }
        }
    }

    private val externalLoginContentPresenter: ExternalLoginContentPresenter by lazy {
        ExternalLoginContentPresenter(
            coroutineScope,
            activityLifecycleMonitor,
            siteRepository.externalLoginRequests,
            userMessages,
        ) { requireInternetConnectionWithMessage() }
    }

    private val loginPromptController: LoginPromptController by lazy {
        val preferences = PreferenceUtils.getGlobalPreferences()
        LoginPromptController(context, coroutineScope, preferences, activityLifecycleMonitor::getActivity)
    }

    override val mainController: MainController by lazy {
        // The badge stream yields BadgeEvent.Initial plus one StatusChanged for each siteStatus
        // value. The RenviTro flow becomes a Boolean: null gives false, and any value gives true.
        MainController(
            coroutineScope,
            siteRepository,
            contentPipelineManager,
            tabContentController,
            userMessages,
            contentPresenter,
            secondaryContentPresenter,
            launchRenviTro.map { it != null },
            loginPromptController,
            launchConfig,
            siteTheme,
            userMenuController,
            tabVisibility,
            tabBarTitles,
            badgeStyleProvider,
            badgeController,
            menuRepository,
            installationIdStore,
            merge(flowOf(BadgeEvent.Initial), siteRepository.siteStatus.map { BadgeEvent.StatusChanged(it) }),
        ) { appLockStorage }
    }

    /**
     * Every appLockStorage user in this class gets it through a provider lambda, which reads the
     * lazy property only when called.
     */
    private val appLockStorage: AppLockStorage by lazy { DefaultAppLockStorage() }

    init {
        // A local lazy. It is created when collectResults is called below, and then collects
        // plugin results in the GlobalScope coroutine scope.
        val pluginResultProcessor by lazy {
            PluginResultProcessor(coroutineScope, { contentPresenter }, { contentPipelineManager })
        }
        // These callbacks live on the global HttpClientProvider, so the most recently constructed
        // instance's values replace any earlier ones. Most are providers that resolve their
        // objects only when called.
        val callbacks = HttpClientProvider.callbacks
        callbacks.onLoginRequired = ::redirectToLogin
        callbacks.onUnauthorized = { siteRepository }
        callbacks.refreshCallbacks = RefreshHeaderCallbacks({ deviceMetadataRepository }, { installationIdStore })
        callbacks.onSessionExpired = { pluginResultChannels }
        pluginResultProcessor.collectResults(pluginResultChannels.pluginResults)
        // Creates the API request runner eagerly during startup.
        apiRequestRunner
    }

    /** Builds the URL handling chain used by the web content shown in [contentStack]. */
    private fun createWebContentHandler(
        contentStack: ContentStack,
        callbacks: ContentCallbacks?,
    ): WebContentHandler {
        // A new tracker is created for each stack, and the same instance is shared by
        // StackNavigationHandler and the returned WebContentHandler.
        val navigationTracker = NavigationTracker()
        // Copying these properties into locals forces their lazies when the first stack's handler
        // is built. For example, reading session creates siteRepository.
        val externalLinkOpener = externalLinkOpener
        val launchConfig = launchConfig
        val session = siteRepository.session
        val monitor = activityLifecycleMonitor
        val contentDownloader = contentDownloader
        val stackProvider = { contentStack }
        val toolbarColors = siteTheme.map { it.toolbarColor }
        val requestNativeContent = ::requestNativeContentFromPlugin
        val authChallengeFactory = AuthChallengeFactory(
            coroutineScope,
            context,
            externalLinkOpener,
            launchConfig,
            session,
            monitor,
            contentDownloader,
            stackProvider,
            callbacks,
            toolbarColors,
            requestNativeContent,
        )
        val externalLoginContentPresenter = externalLoginContentPresenter
        // listOfNotNull leaves out ContentCallbacksHandler when callbacks is null. The other
        // handlers are always present, in the order listed.
        val interceptors = listOfNotNull<UrlHandler>(
            SsoCookieHandler(launchConfig, coroutineScope),
            SessionHandler(launchConfig, session, coroutineScope),
            MailtoHandler(context),
            AuthChallengeHandler(authChallengeFactory::createAuthenticationChallengeUi),
            ExternalLoginHandler(
                context,
                stackProvider,
                authChallengeFactory::createBiometricAuthenticationChallengeUi,
                coroutineScope,
                toolbarColors,
                externalLoginContentPresenter,
                externalLinkOpener,
            ),
            TelephoneHandler(context),
            DownloadHandler(contentDownloader::startDownload),
            ExternalBrowserHandler(coroutineScope, monitor::getActivity, toolbarColors),
            callbacks?.let { ContentCallbacksHandler(it) },
            NativePluginHandler(coroutineScope, monitor::getActivity, requestNativeContent),
        )
        val webHandlers = CompositeUrlHandler(interceptors)

        // A second group of handlers for links and bridge messages. Its bridge handlers are nested
        // in their own composite, which sits between stack navigation and callback links.
        val pageStateChangeGarleLixRenviTro = pageStateChangeGarleLixRenviTro
        val locationProvider = locationProvider
        val getActivity = activityLifecycleMonitor::getActivity
        val contentPipelineProvider = { contentPipelineManager }
        val bridgeMonitor = activityLifecycleMonitor
        val bridgeDownloader = this.contentDownloader
        val applicationContext = context.applicationContext
        val presenterProvider = { contentPresenter }
        val linkHandlers = CompositeUrlHandler(
            listOf<UrlHandler>(
                DownloadLinkHandler(bridgeDownloader::startDownload),
                NativeContentLinkHandler(coroutineScope, bridgeMonitor::getActivity, ::requestNativeContentFromPlugin),
                StackNavigationHandler(contentStack, navigationTracker),
                CompositeUrlHandler(
                    listOf<UrlHandler>(
                        BridgeReadyHandler(),
                        BridgeMessageHandler(contentPipelineProvider),
                        BridgeLogHandler(),
                        BridgePageStateHandler(coroutineScope, pageStateChangeGarleLixRenviTro),
                        BridgeLocationHandler(coroutineScope, locationProvider, getActivity),
                    )
                ),
                CallbackLinkHandler(presenterProvider),
                InternalLinkHandler(),
                ExternalAppHandler(applicationContext),
            )
        )
        // The interception handlers are placed ahead of the link handlers in the outer composite.
        return WebContentHandler(CompositeUrlHandler(listOf<UrlHandler>(webHandlers, linkHandlers)), navigationTracker)
    }

    /**
     * Each stack gets a lambda, so its handler chain is built only when the stack calls it, with
     * that stack and its own callbacks.
     */
    private fun createContentStack(isTab: Boolean): ContentStack =
        ContentStack(isTab) { stack, callbacks -> createWebContentHandler(stack, callbacks) }

    /**
     * Passed as a function reference to SiteRepository, which supplies the config and timeout for
     * each repository it needs.
     */
    private fun createLocationRepository(
        config: LocationRequestConfig,
        timeoutMillis: Long,
    ): LocationProviderLocationRepository =
        LocationProviderLocationRepository(locationProvider, config, timeoutMillis)

    /**
     * Wrapped as a suspend function so it can be passed by reference to SiteRepository and used in
     * the provider lambdas given to the tab bar and external login presenter.
     */
    private suspend fun requireInternetConnectionWithMessage(): Boolean =
        internetConnectionChecker.requireConnectionWithMessage()

    private fun redirectToLogin(renviTro: RenviTro) {
        // A RenviTro without a url still opens a request, with an empty URL in its parameters.
        val url = renviTro.url ?: ""
        // Registered as the HTTP client's onLoginRequired callback. The login page is opened as a
        // MENU-sourced web request through the pipeline manager.
        val request = WebContentRequest(
            renviTro,
            HttpRequestParams(url),
            source = WebContentRequest.Source.MENU,
        )
        contentPipelineManager.openContentRequest(request)
    }

    private suspend fun requestNativeContentFromPlugin(request: WebContentRequest) {
        // Only the URL string built from the request parameters is carried over into the native
        // content request.
        pluginRequests.emit(NativeContentPluginRequest(NativeContentRequest(request.params.toUrlString())))
    }

    private suspend fun signOutAppLock(accounts: List<String>) {
        val signOutHelper = SignOutHelper()
        val headers = LinkedHashMap<String, String>()
        // coroutineScope does not return until every coroutine signOutAll launches in it has
        // finished. A failure in one cancels the rest and is rethrown to the app lock caller. An
        // empty header map is passed.
        kotlinx.coroutines.coroutineScope {
            signOutHelper.signOutAll(this, accounts, headers)
        }
    }

    private fun loadAppContentAfterSignOut() {
        // The stored responses are cleared before the flags below are set, so a reload started by
        // reloadRequired cannot read the removed responses.
        apiResponseStore.remove(
            "generalApiResponseKey",
            "helloResponseJson",
            "menusResponseJson",
            "messagingRegistrationResponseJson",
            "siteConfigResponseJson",
            "sitesResponseJson",
            "locateSiteResponseJson",
        )
        val repository = siteRepository
        // Clearing helloResponse and setting reloadRequired to true leaves it to SiteRepository to
        // fetch the site data again.
        repository.helloResponse.value = null
        repository.reloadRequired.value = true
    }

    override fun setUpAppLock() {
        // Neither the controller nor the observer is kept in a field. Each call to setUpAppLock
        // builds a new pair around the same storage and monitor.
        AppLockController(
            context,
            coroutineScope,
            appLockStorage,
            activityLifecycleMonitor,
            ::signOutAppLock,
            ::loadAppContentAfterSignOut,
        )
        AppLockLifecycleObserver(activityLifecycleMonitor, appLockStorage)
    }

    override fun initializeAuthSession() {
        val preferencesProvider = PreferenceUtils::getGlobalPreferences
        val appLockStorageProvider = { appLockStorage }
        // AuthSettings holds global state. Each call overwrites it with this instance's scope and
        // providers, and both providers read their values only when called.
        AuthSettings.enabled = true
        AuthSettings.coroutineScope = coroutineScope
        AuthSettings.preferencesProvider = preferencesProvider
        AuthSettings.appLockStorageProvider = appLockStorageProvider
    }
}
