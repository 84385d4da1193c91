package app.api.sequencer

import android.content.Context
import app.error.ContentRequestErrorHandler
import app.location.LocationFetcher
import app.location.LocationProvider
import app.location.LocationResult2
import app.location.LocationSource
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
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import login.LoginState
import login.LoginUrl

class ApiSequencer(
    context: Context,
    coroutineScope: CoroutineScope,
    resourceProvider: ResourceProvider,
    apiRequestRunner: ApiRequestRunner,
    locationProviderForLocateSite: LocationSource,
    siteRequestRepository: LaunchConfig,
    loginUrlWithOptionalOverriddenReturnUrl: MutableStateFlow<LoginUrl>,
    newRequests: MutableSharedFlow<ApiRequest>,
    pageStateChangeGarleLixRenviTro: MutableSharedFlow<NativeRequest>,
    val timestampedFactory: (LocationProvider, Long) -> LocationFetcher,
    contentRequestErrorHandler: ContentRequestErrorHandler,
    val userStateProvider: () -> StateStore,
    val startupTask: suspend () -> Unit,
    val requestRunner: suspend () -> String,
) {
    lateinit var listener: ApiSequencerListener

    val scope = coroutineScope
    val resources = resourceProvider
    val appContext = context.applicationContext
    val apiRunner = apiRequestRunner
    val locationProvider = locationProviderForLocateSite
    val settings = siteRequestRepository
    val loginUrl: Flow<LoginUrl> = loginUrlWithOptionalOverriddenReturnUrl
    val newRequestsFlow: Flow<ApiRequest> = newRequests
    val pageStateChangeBridge: Flow<NativeRequest> = pageStateChangeGarleLixRenviTro
    val errorHandler = contentRequestErrorHandler
    var sessionState: ApiSequencerState? = null

    /**
     * Lazy, because the initializer receives this and must not run before the constructor has set
     * the fields it may read.
     */
    val apiClient: ApiRequests by lazy(ApiRequestsInitializer(this))
    val stateStore: StateStore by lazy(StateStoreInitializer(this))

    val capabilities = mapOf("_renvitro_capabilities" to listOf("tab_bar"))

    val defaults by lazy(DefaultsInitializer)
    val locationRequest: LocationFetcher by lazy(LocationFetcherInitializer(this))

    /**
     * Reading the stored value here forces the lazy state store to initialize during construction,
     * so the fields it may depend on must be declared above.
     */
    val generalApiResponse =
        MutableStateFlow<GeneralApiResponse>(stateStore.get("generalApiResponseKey", DefaultGeneralApiResponse))
    val generalApiResponseChanges: Flow<*> = GeneralApiResponseTransform(generalApiResponse).filterNotNull()
    /**
     * Started eagerly with the current value, so it holds a value from construction on and never
     * starts as null.
     */
    val currentGeneralApiResponse =
        generalApiResponse.stateIn(scope, SharingStarted.Eagerly, generalApiResponse.value)

    init {
        // Both jobs are launched before the properties declared below are initialized.
        scope.launch(block = StartupJob(this, null))
        scope.launch(block = RequestsJob(this, null))
    }

    val renviTroRequests: Flow<*> = RenviTroTransform(pageStateChangeGarleLixRenviTro)
    val inProgress = MutableStateFlow(false)

    val hello: StateFlow<*>
    val sequenceContent: Flow<*>
    val sequenceStatus: Flow<*>
    val updates: StateFlow<*>
    val initialState: StateFlow<*>
    val pageState: StateFlow<*>
    val sessionUpdates: StateFlow<*>
    val loginState: StateFlow<LoginState>
    val loginDetails: StateFlow<*>
    val helloChanges: Flow<*>

    init {
        val helloSource = channelFlow(HelloSource(this, null))
        val sharedHello = HelloMapping(HelloTransform(helloSource.onEach(HelloSourceAction(this, null))))
            .onEach(HelloAction(this, null))
            .shareIn(scope, SharingStarted.Lazily, 1)
        // The shared upstream replays its last value, so a late collector still sees the most
        // recent hello.
        hello = sharedHello.stateInScope()

        val contentSource = channelFlow(ContentSource(this, null))
        val combinedResponses = merge(
            flow(ContentStart(this, null)),
            ContentTransform(contentSource.filterNotNull(), this).filterNotNull().onEach(ContentAction(this, null)),
        ).stateInScope()
        sequenceContent = ContentMapping(combinedResponses)
        sequenceStatus = StatusMapping(combinedResponses)

        val updateSource = channelFlow(UpdateSource(this, null))
        updates = merge(
            UpdateTransform(updateSource.filterNotNull(), this).filterNotNull().onEach(UpdateAction(2, null)),
        ).stateInScope()

        val initialStateSource = channelFlow(InitialStateSource(this, null))
        initialState = merge(
            flow(InitialStateStart(this, null)),
            InitialStateTransform(initialStateSource.filterNotNull(), this).filterNotNull().onEach(InitialStateAction(this, null)),
        ).stateInScope(SharingStarted.Eagerly)

        val pageStateSource = channelFlow(PageStateSource(this, null))
        pageState = merge(
            flow(PageStateStart(this, null)),
            PageStateTransform(pageStateSource.filterNotNull(), this).filterNotNull().onEach(PageStateAction(this, null)),
        ).stateInScope()

        val sessionSource = channelFlow(SessionSource(this, null))
        sessionUpdates = merge(
            flow(SessionStart(this, null)),
            SessionTransform(sessionSource.filterNotNull(), this).filterNotNull().onEach(SessionAction(this, null)),
        ).stateInScope(SharingStarted.Eagerly)

        // started eagerly; the resulting state is not kept
        SiteRequestHandling(SiteRequestMapping(SiteRequestTransform(siteRequestRepository.requests), this), this)
            .filterNotNull().stateInScope(SharingStarted.Eagerly)

        loginState = channelFlow(LoginStateSource(this, null))
            .stateIn(scope, SharingStarted.Lazily, LoginState.Initial)
        loginDetails = LoginDetailsMapping(LoginStateTransform(loginState)).stateInScope()

        val helloUpdates = sharedHello.filterNotNull()
        helloChanges = HelloChangeMapping(
            helloUpdates.runningFold(OldAndNewHello(null, null), HelloPairing(3, null)),
            this,
        ).onEach(HelloChangeAction(this, null)).filterNotNull()
    }

    suspend fun sendHello(
        url: String, params: Map<String, List<String>>
    ): String? {
        // A call for the same url while a request is still pending joins it and gets the same
        // result instead of sending a second request. A call with a different url replaces the
        // pending entry, so only the latest url can be joined.
        val existingSession = sessionState
        if (existingSession != null && existingSession.url == url) {
            return existingSession.result.await()
        } else {
            val pending = CompletableDeferred<String?>()
            // The pending entry is set before the first suspension point, so callers arriving
            // during the location lookup or the request can already join it.
            val newSession = ApiSequencerState(url, pending).also { sessionState = it }
            val location = locationRequest.lastLocation()
            val locationParams = location?.let { locationParams(it) } ?: mapOf()
            val json = try {
                val result = apiClient.run(
                    url, mergeParams(capabilities, locationParams, params)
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
                val response = apiClient.parse(json, HelloResponseParser).response
                // error code 9: repeat the request with the current location
                if (response !is GeneralApiResponse.Failure || response.error.code != 9) {
                    pending.complete(json)
                } else {
                    // The joined callers wait through this second request too and receive its
                    // result, which can be null.
                    pending.complete(doHelloRequestWithLocation(url, params))
                }
            }
            // The entry is cleared only after the deferred is completed. A later call with the
            // same url then starts a fresh request instead of reusing the old result.
            sessionState = null
            return newSession.result.await()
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
            val result = apiClient.run(
                url, mergeParams(capabilities, locationParams, params)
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
    fun parseAndPublish(json: String, parser: (String) -> Any?) =
        apiClient.parse(json, parser).also { generalApiResponse.value = it.response }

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

    data class LatLong(val latitude: String, val longitude: String)

    data class OldAndNewHello(val old: Hello?, val new: Hello?)
}
