package app.api.sequencer

import android.content.Context
import app.error.ContentRequestErrorHandler
import app.location.LocationProviderLocationRepository
import app.location.LocationRequestConfig
import app.location.LocationResult2
import app.location.LocationSource
import app.pagerefresh.AppSwitch
import app.pagerefresh.LaunchConfig
import app.resources.ResourceProvider
import app.site.Site
import renvitro.NativeRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import login.ContentResult
import login.LoginResponseJsonWithOptionalOverriddenReturnUrl
import login.SyncState
import app.pagerefresh.HttpRequestParams

/**
 * The site API: sends hello, siteconfig, menus, sites, locate-site and push-registration requests
 * to the site the launch configuration names, and publishes each answer as a state flow. Each
 * pipeline is a source (requests, restarted when the hashes of the general response change), a
 * start (the answer cached by the settings store), a transform (parse and publish the general
 * response) and an action (store the new answer).
 */
class ApiSequencer(
    context: Context,
    coroutineScope: CoroutineScope,
    resourceProvider: ResourceProvider,
    apiRequestRunner: ApiRequestRunner,
    locationProviderForLocateSite: LocationSource,
    siteRequestRepository: LaunchConfig,
    newRequests: MutableSharedFlow<ApiRequest>,
    pageStateChangeGarleLixRenviTro: MutableSharedFlow<NativeRequest>,
    val timestampedFactory: (LocationRequestConfig, Long) -> LocationProviderLocationRepository,
    contentRequestErrorHandler: ContentRequestErrorHandler,
    val userStateProvider: () -> SettingsStore,
    /** Waits for an internet connection (with a message while there is none) before a hello. */
    val startupTask: suspend () -> Boolean,
    /** The push token, sent when the device registers for the site's messages. */
    val requestRunner: suspend () -> String?,
    /** The login the site asks for (login API URL and return URL override); the container's page state machine. */
    loginUrlWithOptionalOverriddenReturnUrl: StateFlow<ContentResult?> = MutableStateFlow(null),
) {

    @JvmField val scope = coroutineScope
    @JvmField val resources = resourceProvider
    val appContext = context.applicationContext
    @JvmField val apiRunner = apiRequestRunner
    val locationProvider = locationProviderForLocateSite
    @JvmField val siteRepository = siteRequestRepository
    @JvmField val newRequests: Flow<ApiRequest> = newRequests
    val pageStateChangeBridge: Flow<NativeRequest> = pageStateChangeGarleLixRenviTro
    val errorHandler = contentRequestErrorHandler
    @JvmField var sessionState: HelloRequest? = null
    @JvmField val loginUrl: StateFlow<ContentResult?> = loginUrlWithOptionalOverriddenReturnUrl

    /**
     * Lazy, because the initializer receives this and must not run before the constructor has set
     * the fields it may read.
     */
    val apiClient: ApiRequests by lazy(ApiRequestsProvider(this))
    val settings: SettingsStore by lazy(ApiServiceProvider(this))

    val capabilities = mapOf("_renvitro_capabilities" to listOf("tab_bar"))

    val defaults: LocationRequestConfig by lazy(DefaultLocationOptionsFactory.INSTANCE)
    val locationRequest: LocationProviderLocationRepository by lazy(LocationRequestSupplier(this))

    /**
     * Reading the stored value here forces the lazy state store to initialize during construction,
     * so the fields it may depend on must be declared above.
     */
    @JvmField val generalApiResponse =
        MutableStateFlow<GeneralApiResponse?>(settings.load("generalApiResponseKey") { json: String -> ResponseParser.INSTANCE.invoke(json) })
    /** The successful general responses, whose hashes restart the other requests. */
    @JvmField val generalApiResponseFlow: Flow<GeneralApiResponse.Success> = MapFlow(generalApiResponse.filterNotNull()).filterNotNull()
    /**
     * Started eagerly with the current value, so it holds a value from construction on and never
     * starts as null.
     */
    val currentGeneralApiResponse =
        generalApiResponse.stateIn(scope, SharingStarted.Eagerly, generalApiResponse.value)

    /** Raised while a hello for a new launch URL is under way; the cached hello is then hidden. */
    @JvmField val isLoading = MutableStateFlow(false)

    /** The site's hello answer (null before the first one and while loading a new site). */
    @JvmField val sequenceFlow: StateFlow<HelloApiResponse?>
    /** The last hello answered, kept while a new site loads (the site an app switch leaves). */
    @JvmField val lastHello: StateFlow<HelloApiResponse?>
    /** The menus answer: the navigation menu and the user menu. */
    @JvmField val menuState: StateFlow<MenusApiResponse?>
    @JvmField val siteConfig: StateFlow<SiteConfigApiResponse?>
    @JvmField val sites: StateFlow<SitesApiResponse?>
    @JvmField val locateSite: StateFlow<LocateSiteApiResponse?>
    /** This device's registration for the site's messages. */
    @JvmField val messagingRegistration: StateFlow<MessagingRegistrationApiResponse?>
    @JvmField val helloChanges: Flow<LoginResult>
    /** Where the login the site asked for stands: Idle, Started, FetchedJson, Finished. */
    @JvmField val loginState: StateFlow<SyncState?>
    /** The login API's answer of each finished login. */
    @JvmField val loginDetails: Flow<LoginApiResponse>

    init {
        val helloSource = channelFlow<ResponseState<HelloApiResponse?>> {
            with(HelloRequestStatus(this@ApiSequencer)) { invoke() }
        }
        val sharedHello = FilterFlow(helloSource.onEach(action(HelloRequestStatusSuspendLambda(this, null))))
            .map { state -> (state as? Done<*>)?.endpointDataResponse as HelloApiResponse? }
            .onEach(action(SaveKurogoUrlContinuation(this, null)))
            .shareIn(scope, SharingStarted.Lazily, 1)
        // The shared upstream replays its last value, so a late collector still sees the most
        // recent hello.
        sequenceFlow = sharedHello.stateInScope()
        lastHello = sequenceFlow.filterNotNull().stateInScope(SharingStarted.Eagerly)

        val menusSource = channelFlow<String?> { MenusJsonSuspendLambda(this, this@ApiSequencer).run() }
        menuState = merge(
            flow { MenusSuspendLambda(this@ApiSequencer).collectMenus(this) },
            menusSource.filterNotNull()
                .map { json -> parseAndPublish(json) { MenusResponseParser.INSTANCE.invoke(it) }.endpointDataResponse }
                .filterNotNull()
                .onEach(action(MenusCoroutine(this, null))),
        ).stateInScope()

        val siteConfigSource = channelFlow<String?> { SiteConfigRequests(this, this@ApiSequencer).run() }
        siteConfig = ApiCallFlow(siteConfigSource.filterNotNull(), this)
            .onEach(action(SiteConfigLambda(2, null)))
            .stateInScope()

        val sitesSource = channelFlow<String?> { SitesJsonLoader(this, this@ApiSequencer).run() }
        sites = merge(
            flow { SitesCollector(this@ApiSequencer).invoke(this) },
            ApiSequencerMapFlow(sitesSource.filterNotNull(), this)
                .onEach(action(SitesResponseContinuation(this, null))),
        ).stateInScope(SharingStarted.Eagerly)

        val locateSiteSource = channelFlow<String?> { LocateSiteRequests(this, this@ApiSequencer).run() }
        locateSite = merge(
            flow { settings.load("locateSiteResponseJson") { json: String -> PromptResponseParser.INSTANCE.invoke(json) }?.let { emit(it) } },
            StatusMapFlow(locateSiteSource.filterNotNull(), this)
                .onEach(action(LocateSiteSuspendLambda(this, null))),
        ).stateInScope()

        val registrationSource = channelFlow<String?> { MessagingRegistrationRequests(this, this@ApiSequencer).run() }
        messagingRegistration = merge(
            flow { MessagingRegistrationSuspendLambda(this@ApiSequencer).collectRegistration(this) },
            registrationSource.filterNotNull()
                .map { json -> parseAndPublish(json) { RegisterCommandResponseParser.INSTANCE.invoke(it) as MessagingRegistrationApiResponse }.endpointDataResponse }
                .filterNotNull()
                .onEach(action(MessagingRegistrationContinuation(this, null))),
        ).stateInScope(SharingStarted.Eagerly)

        // A switch to another app unregisters this device from the messages of the site it
        // leaves.
        // started eagerly; the resulting state is not kept
        HelloStatusFlow(FilterIsInstanceFlow(siteRepository.launchFlow), this)
            .stateInScope(SharingStarted.Eagerly)

        // A hello that repeats the previous one (the same site and login) ends any pending hello
        // session.
        @Suppress("UNCHECKED_CAST")
        val pairing = HelloChangeLoginCoroutine(3, null) as suspend (OldAndNewHello, HelloApiResponse) -> OldAndNewHello
        loginState = channelFlow<SyncState> { LoginStateSource(this, this@ApiSequencer).run() }
            .stateIn(scope, SharingStarted.Lazily, SyncState.Idle.INSTANCE)
        loginDetails = FilterIsInstanceByTypeFlow(loginState)
            .map { state -> (state as SyncState.Finished).loginApiResponse }

        helloChanges = sharedHello.filterNotNull()
            .runningFold(OldAndNewHello(null, null), pairing)
            .map { pair -> pair.newHello?.takeIf { it == pair.oldHello }?.let { LoginResult(it) } }
            .filterNotNull()
            .onEach(action(ClearLoginStateCoroutine(this, null)))

        // Site keeps the hashes that each answer carries (the API answers' and the pages' hash
        // headers): a changed deploy hash empties the page cache, a changed site-config hash drops
        // the stored theme.
        generalApiResponseFlow.onEach { keepSiteHashes() }.launchIn(scope)
    }

    /** The site's state hash that the last answer gave, or null. */
    val stateHash: String? get() = (generalApiResponse.value as? GeneralApiResponse.Success)?.stateHash

    /**
     * Hands Site the hashes of the last answer; again after Site takes a new base URL, which clears
     * the hashes (and theme) it kept for the site before.
     */
    fun keepSiteHashes() {
        val hashes = generalApiResponse.value as? GeneralApiResponse.Success ?: return
        // The answering site's base URL first (as the hello's content job sets it), so that the
        // hashes Site keeps are that site's.
        sequenceFlow.value?.baseUrl?.let { Site.setBaseUrl(it) }
        Site.setStateHash(hashes.stateHash)
        Site.setDeployHash(hashes.deployHash)
        Site.setNavigationMenuHash(hashes.navigationMenuApiHash)
        Site.setUserMenuHash(hashes.userMenuApiHash)
        Site.setSiteConfigHash(hashes.siteConfigApiHash)
    }

    suspend fun sendHello(
        url: String, params: Map<String, List<String>>
    ): String? {
        // A call for the same url while a request is still pending joins it and gets the same
        // result instead of sending a second request. A call with a different url replaces the
        // pending entry, so only the latest url can be joined.
        val existingSession = sessionState
        if (existingSession != null && existingSession.uri == url) {
            return existingSession.completableDeferred.await()
        } else {
            val pending = CompletableDeferred<String?>()
            // The pending entry is set before the first suspension point, so callers arriving
            // during the location lookup or the request can already join it.
            val newSession = HelloRequest(url, pending).also { sessionState = it }
            try {
            val location = locationRequest.lastLocation()
            val locationParams = location?.let { locationParams(it) } ?: mapOf()
            val json = try {
                val result = apiClient.doHelloRequest(
                    url, LinkedHashMap(mergeParams(capabilities, locationParams, params))
                )
                // A null result or a null body completes the session with null, the same as a
                // failure.
                result?.let { response ->
                    response.headers?.get("X-Kurogo-Device")?.firstOrNull()?.let {
                        Site.authority = it
                    }
                    response.responseJson
                }
            } catch (e: Throwable) {
                // The error is reported in a separate coroutine, so this call returns null at once
                // instead of waiting for the handler.
                scope.launch {
                    errorHandler.onContentRequestError(e, null)
                }
                null
            }
            if (json == null) {
                pending.complete(null)
            } else {
                val response = ApiRequests.parseResponse(json) { HelloResponseParser.INSTANCE.invoke(it) }.generalApiResponse
                // error code 9: repeat the request with the current location
                if (response !is GeneralApiResponse.Error || response.kurogoError.code != 9) {
                    pending.complete(json)
                } else {
                    // The joined callers wait through this second request too and receive its
                    // result, which can be null.
                    pending.complete(doHelloRequestWithLocation(url, params))
                }
            }
            } finally {
            // A call that ends early (cancelled or failed) completes the session with null, so
            // joined callers do not keep waiting.
            pending.complete(null)
            // The entry is cleared only after the deferred is completed. A later call with the
            // same url then starts a fresh request instead of reusing the old result.
            if (sessionState === newSession) {
            sessionState = null
            }
            }
            return newSession.completableDeferred.await()
        }
    }

    /**
     * This asks for a fresh location rather than the last known one. It returns null on a null
     * result, a null body or any thrown error, and the error is reported asynchronously.
     */
    suspend fun doHelloRequestWithLocation(url: String, params: Map<String, List<String>>): String? {
        val location = locationRequest.requestLocation()
        val locationParams = locationParams(location)
        try {
            val result = apiClient.doHelloRequest(
                url, LinkedHashMap(mergeParams(capabilities, locationParams, params))
            )
            if (result != null) {
                result.headers?.get("X-Kurogo-Device")?.firstOrNull()?.let {
                    Site.authority = it
                }
                return result.responseJson
            }
        } catch (e: Throwable) {
            scope.launch {
                errorHandler.onContentRequestError(e, null)
            }
        }
        return null
    }

    /**
     * Every parsed response replaces the published general response, including failures.
     */
    fun <T> parseAndPublish(json: String, parser: (String) -> T): ApiResponse<T> =
        ApiRequests.parseResponse(json, parser).also { generalApiResponse.value = it.generalApiResponse }

    /**
     * Only null elements are dropped. A key whose list becomes empty stays in the map with an
     * empty list.
     */
    fun filterNullValues(params: Map<String, List<String?>>): Map<String, List<String>> =
        params.mapValues { it.value.filterNotNull() }

    fun locationParams(location: LocationResult2): Map<String, List<String>> {
        // The latitude and longitude keys are always sent. When there is no successful fix, both
        // carry the same marker value instead of coordinates.
        val latLong = when (location) {
            is LocationResult2.Success -> LatLong(location.location.latitude.toString(), location.location.longitude.toString())
            // no location available
            else -> LatLong(latitude = "@", longitude = "@")
        }

        val locationParams = mapOf("_renvitro_lat" to listOf(latLong.latitude), "_renvitro_lon" to listOf(latLong.longitude))
        return locationParams
    }

    // the state is null until the flow emits
    fun <T> Flow<T>.stateInScope(started: SharingStarted = SharingStarted.Lazily): StateFlow<T?> =
        stateIn(scope, started, null)

    /**
     * Later maps override earlier ones key by key, never merging lists. Caller params beat
     * location params, which beat capabilities. For example, a caller's "_renvitro_lat" replaces the
     * computed one.
     */
    private fun mergeParams(a: Map<String, List<String>>, b: Map<String, List<String>>, c: Map<String, List<String>>): Map<String, List<String>> {
        val result = mutableMapOf<String, List<String>>()
        result.putAll(a)
        result.putAll(b)
        result.putAll(c)
        return result
    }

    /**
     * The tree's compiled suspend lambdas (SuspendLambda subclasses of arity 2) as the suspend
     * functions onEach takes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> action(lambda: Function2<*, *, *>): suspend (T) -> Unit = lambda as suspend (T) -> Unit

    data class LatLong(val latitude: String, val longitude: String)

    data class OldAndNewHello(@JvmField val oldHello: HelloApiResponse?, @JvmField val newHello: HelloApiResponse?)
}

/**
 * The hello that a repeated hello answer confirms; ClearLoginStateCoroutine ends the pending hello
 * session on it.
 */
class LoginResult(@JvmField val hello: HelloApiResponse)

/**
 * Source of the siteconfig answers: a request when the site config hash changes, and again for
 * each new hello, to the hello's site_config endpoint or the site's default path.
 */
internal class SiteConfigRequests(private val producer: ProducerScope<String?>, private val sequencer: ApiSequencer) {
    suspend fun run() {
        sequencer.generalApiResponseFlow.distinctUntilChangedBy { it.siteConfigApiHash }.collectLatest {
            sequencer.sequenceFlow.filterNotNull().collectLatest { hello ->
                if (hello.baseUrl != null || hello.apiEndpoints?.siteConfig != null) {
                    producer.send(sequencer.apiClient.doSiteConfigRequest(hello.baseUrl, hello.apiEndpoints?.siteConfig, emptyMap()))
                }
            }
        }
    }
}

/**
 * Source of the locate-site answers: the first request goes out with each new hello while the
 * device has a fix (the site tells whether another site is nearer), then each LocateSiteApiRequest
 * (from a tapped prompt link); each is sent with the device's last fix and its own parameters
 * (which win) to the hello's locate_site endpoint or the site's default path.
 */
internal class LocateSiteRequests(private val producer: ProducerScope<String?>, private val sequencer: ApiSequencer) {
    suspend fun run() {
        merge(
            sequencer.sequenceFlow.filterNotNull().distinctUntilChanged()
                .filter { sequencer.locationRequest.lastLocation() != null }
                .map { LocateSiteApiRequest(emptyMap<String, List<String>>()) },
            sequencer.newRequests.filterIsInstance<LocateSiteApiRequest>(),
        ).collect { request ->
            val hello = sequencer.sequenceFlow.value
            val baseUrl = hello?.baseUrl
            val endpoint = hello?.apiEndpoints?.locateSite
            if (baseUrl != null || endpoint != null) {
                val fix = sequencer.locationRequest.lastLocation()?.let { sequencer.locationParams(it) } ?: emptyMap()
                val params = LinkedHashMap(fix + (request.params?.let { sequencer.filterNullValues(it) } ?: emptyMap()))
                producer.send(sequencer.apiClient.doLocateSiteRequest(baseUrl, endpoint, params))
            }
        }
    }
}

/**
 * Source of the push registrations: for each hello that names a device_register endpoint, the
 * device registers with its push token and the ids of its stored registration.
 */
internal class MessagingRegistrationRequests(private val producer: ProducerScope<String?>, private val sequencer: ApiSequencer) {
    suspend fun run() {
        sequencer.sequenceFlow.filterNotNull().collectLatest { hello ->
            val endpoint = hello.apiEndpoints?.registerDevice ?: return@collectLatest
            val token = sequencer.requestRunner() ?: return@collectLatest
            val stored = sequencer.settings.load("messagingRegistrationResponseJson") { json: String ->
                DeviceRegistrationParser.INSTANCE.invoke(json) as MessagingRegistrationApiResponse?
            }
            val params = ApiRequests.MessagingRequestParams(null, token, stored?.appId, stored?.deviceId, stored?.passKey)
            producer.send(sequencer.apiClient.doMessagingRegisterRequest(null, endpoint, params))
        }
    }
}

/**
 * Source of the login state: for each login the site asks for, Started, then the login API's JSON
 * (FetchedJson), then its parsed answer (Finished); Idle when there is none or the fetch or parse
 * fails. A new login replaces the one under way.
 */
internal class LoginStateSource(private val producer: ProducerScope<SyncState>, private val sequencer: ApiSequencer) {
    suspend fun run() {
        sequencer.loginUrl.collectLatest { url ->
            if (url == null) {
                producer.send(SyncState.Idle.INSTANCE)
                return@collectLatest
            }
            producer.send(SyncState.Started(url))
            val json = sequencer.apiRunner.run(HttpRequestParams(url.loginUrl, "GET", emptyMap<String, String>(), false, null as String?))?.responseJson
            if (json == null) {
                producer.send(SyncState.Idle.INSTANCE)
                return@collectLatest
            }
            producer.send(SyncState.FetchedJson(url, LoginResponseJsonWithOptionalOverriddenReturnUrl(url, json)))
            val response = try {
                LoginApiResponse.Parser.parse(json)
            } catch (e: Exception) {
                null
            }
            producer.send(if (response != null) SyncState.Finished(url, response) else SyncState.Idle.INSTANCE)
        }
    }
}
