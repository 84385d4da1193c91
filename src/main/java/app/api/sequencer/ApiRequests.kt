/*
 * Deduplicates and sequences HTTP calls to a set of JSON endpoints. Each endpoint method builds an
 * absolute URL, either from an explicit request URL or from a base URL plus a fixed path, appends
 * query parameters, and hands the URL to requestDeferred together with that endpoint's own
 * collection. requestDeferred reuses a still-active CompletableDeferred when the same URL is asked
 * for again; otherwise it starts a RequestDeferredJob in the supplied scope. In both cases it
 * cancels any other pending deferred for that endpoint, so only the newest URL per endpoint stays
 * in flight. parseResponse splits a raw JSON reply into a general status and an endpoint-specific
 * result.
 */
package app.api.sequencer

import app.api.sequencer.ApiRequests.MessagingRequestParams.ParamsMapper.toParamMap
import app.errors.ErrorFactory
import app.pagerefresh.HttpRequestParams
import extensions.JsonParser2
import com.fasterxml.jackson.databind.JsonNode
import renvitro.RenviTro2
import renvitro.RenviTroCreator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stores in-flight http requests so duplicate requests for the same URL are not made.
 */
class ApiRequests(val runner: ApiRequestRunner, scopeSource: CoroutineScope) {

    /**
     * Every new RequestDeferredJob is launched in this scope rather than in the caller's
     * coroutine, so its lifetime follows this scope.
     */
    private val coroutineScope: CoroutineScope = scopeSource

    /**
     * There is one collection per endpoint, so a request to one endpoint never cancels a request
     * to another. After each requestDeferred call a collection holds exactly one entry: the latest
     * URL with its deferred.
     */
    private val helloCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }
    private val menusCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }
    private val siteConfigCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }
    private val sitesCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }
    private val locateSiteCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }
    private val registerCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }
    private val unregisterCache by lazy { LinkedHashSet<RequestUrlAndRequestDeferred>() }

    /**
     * Pairs a request URL with the deferred shared by all callers of that URL. Data-class equality
     * compares both fields, and the filter in getDeferred relies on that equality.
     */
    data class RequestUrlAndRequestDeferred(val requestUrl: String, val deferred: CompletableDeferred<ApiRequestRunner.ApiResponse?>)

    suspend fun requestDeferred(
            requestUrl: String,
            thisRequestUrlsAndDeferredsList: MutableCollection<RequestUrlAndRequestDeferred>): ApiRequestRunner.ApiResponse? {
        /**
         * One lock on the collection covers lookup, creation and replacement, so two concurrent
         * callers for the same URL cannot both launch a job. The awaiting happens outside the
         * lock.
         */
        val requestDeferred = synchronized(thisRequestUrlsAndDeferredsList) {
            val deferred = getDeferred(requestUrl, thisRequestUrlsAndDeferredsList)
                    ?: CompletableDeferred<ApiRequestRunner.ApiResponse?>().also { newDeferred ->
                        coroutineScope.launch {
                            // Only a newly created deferred gets a job. RequestDeferredJob
                            // receives newDeferred, and every caller awaiting it resumes once it
                            // is completed.
                            RequestDeferredJob(newDeferred, this@ApiRequests, requestUrl).run()
                        }
                    }
            // Clearing and re-adding leaves a single entry. For example, with an entry for URL A,
            // a call for B first cancels A's deferred in getDeferred, and the list becomes [B]. A
            // later call for B finds B still active and reuses it.
            thisRequestUrlsAndDeferredsList.clear()
            thisRequestUrlsAndDeferredsList += RequestUrlAndRequestDeferred(requestUrl, deferred)
            deferred
        }
        /**
         * If a call for a different URL cancelled this deferred in the meantime, await throws
         * CancellationException instead of returning a response.
         */
        return requestDeferred.await()
    }

    suspend fun doHelloRequest(baseUrl: String, params: LinkedHashMap<String, List<String>>): ApiRequestRunner.ApiResponse? {
        // Only this method strips one trailing slash before appending the path. A base of "host/"
        // gives "host/kurogo/hello.json", not "host//kurogo/hello.json"; the other endpoints
        // append their path as is.
        val helloUrl: String = baseUrl.removeSuffix("/") + "/kurogo/hello.json"

        // The !! turns a null result from create into a NullPointerException before any request is
        // made.
        val helloUrlBase = RenviTroCreator.create(helloUrl)!!
        addQueryParams(params, helloUrlBase)
        val helloUrlStr = helloUrlBase.getAbsoluteUrlString()!!
        return requestDeferred(helloUrlStr, helloCache)
    }

    suspend fun doSiteConfigRequest(baseUrl: String?, requestUrl: String?, params: Map<String, List<String>>): String? {
        // An explicit requestUrl takes precedence over baseUrl and still gets params appended.
        // With both null, the call fails with IllegalArgumentException before any request is
        // started.
        val theRequestUrl = requestUrl
                ?: baseUrl?.let { "$it/kurogo/siteconfig.json" }
                ?: throw IllegalArgumentException()

        val siteConfigUrlBase = RenviTroCreator.create(theRequestUrl)!!
        addQueryParams(params, siteConfigUrlBase)

        val siteConfigUrl = siteConfigUrlBase.getAbsoluteUrlString()!!
        return requestDeferred(siteConfigUrl, siteConfigCache)?.responseJson
    }

    suspend fun doSitesRequest(baseUrl: String, params: Map<String, List<String>>): String? {
        val sitesCall = "$baseUrl/kurogo/sites.json"

        val sitesCallBase = RenviTroCreator.create(sitesCall)!!
        addQueryParams(params, sitesCallBase)

        val sitesCallFull = sitesCallBase.getAbsoluteUrlString()!!
        return requestDeferred(sitesCallFull, sitesCache)?.responseJson
    }

    suspend fun doLocateSiteRequest(baseUrl: String?, requestUrl: String?, queryParameters: LinkedHashMap<String, List<String>>): String? {
        val theRequestUrl = requestUrl
                ?: baseUrl?.let { "$it/kurogo/locatesite.json" }
                ?: throw IllegalArgumentException()

        val siteConfigUrlBase = RenviTroCreator.create(theRequestUrl)!!
        addQueryParams(queryParameters, siteConfigUrlBase)

        val siteConfigUrl = siteConfigUrlBase.getAbsoluteUrlString()!!
        return requestDeferred(siteConfigUrl, locateSiteCache)?.responseJson
    }

    suspend fun doMenusRequest(baseUrl: String?, requestUrl: String?): String? {
        val theRequestUrl = requestUrl
                ?: baseUrl?.let { "$it/kurogo/menus.json" }
                ?: throw IllegalArgumentException()

        // The menus request takes no parameters, so the URL is used exactly as built.
        val menusAddress = RenviTroCreator.create(theRequestUrl)!!
        val menusAddressFull = menusAddress.getAbsoluteUrlString()!!

        return requestDeferred(menusAddressFull, menusCache)?.responseJson
    }

    suspend fun doMessagingRegisterRequest(baseUrl: String?, requestUrl: String?, params: MessagingRequestParams): String? {
        // The fallback path needs both messagingModuleId and baseUrl. The module id becomes a path
        // segment, as in "$base/$module/register.json", and is not sent as a query parameter.
        val theRequestUrl = requestUrl
                ?: params.messagingModuleId?.let { module -> baseUrl?.let { "$it/$module/register.json" } }
                ?: throw IllegalArgumentException()

        val registerAddress = RenviTroCreator.create(theRequestUrl)!!
        addQueryParams(params.toParamMap(), registerAddress)

        val registerAddressFull = registerAddress.getAbsoluteUrlString()!!
        // Register and unregister use separate collections, so an unregister never cancels a
        // pending register.
        return requestDeferred(registerAddressFull, registerCache)?.responseJson
    }

    suspend fun doMessagingUnregisterRequest(baseUrl: String?, requestUrl: String?, params: MessagingRequestParams): String? {
        val theRequestUrl = requestUrl
                ?: params.messagingModuleId?.let { module -> baseUrl?.let { "$it/$module/unregister.json" } }
                ?: throw IllegalArgumentException()

        val unregisterAddress = RenviTroCreator.create(theRequestUrl)!!
        addQueryParams(params.toParamMap(), unregisterAddress)

        val unregisterAddressFull = unregisterAddress.getAbsoluteUrlString()!!

        return requestDeferred(unregisterAddressFull, unregisterCache)?.responseJson
    }

    data class MessagingRequestParams(
            val messagingModuleId: String?,
            val deviceToken: String?,
            val appId: String?,
            val deviceId: String?,
            val passKey: String?) {

        object ParamsMapper {
            /**
             * Builds the query map in fixed insertion order: device_token, app_id, device_id,
             * pass_key, platform. Null fields are omitted and platform is always added, so with
             * every field null the map holds only platform=android.
             */
            fun MessagingRequestParams.toParamMap(): LinkedHashMap<String, List<String>> {
                return linkedMapOf<String, List<String>>().apply {
                    deviceToken ?.let {
                        this["device_token"] = listOf(it)
                    }
                    appId ?.let {
                        this["app_id"] = listOf(it)
                    }
                    deviceId ?.let {
                        this["device_id"] = listOf(it)
                    }
                    passKey ?.let {
                        this["pass_key"] = listOf(it)
                    }
                    this["platform"] = listOf("android")
                }
            }
        }
    }

    companion object {

        /**
         * Adds every value of each entry as a query parameter; an entry with an empty list is added without a value.
         */
        @JvmStatic
        fun addQueryParams(params: Map<String, List<String>>, url: RenviTro2) {
            for ((key, value) in params) {
                // For example, {"a": ["1","2"], "b": []} adds a=1, then a=2, then b with a null
                // value.
                val values = value.takeIf { it.isNotEmpty() }
                if (values != null) {
                    for (paramValue in values) {
                        url.addParam(key, paramValue)
                    }
                } else {
                    url.addParam(key, null)
                }
            }
        }

        /**
         * Returns the still active deferred for [requestUrl], if any, and cancels all other deferreds in the list.
         */
        @JvmStatic
        fun getDeferred(
                requestUrl: String,
                thisRequestUrlsAndDeferredsList: Collection<RequestUrlAndRequestDeferred>): CompletableDeferred<ApiRequestRunner.ApiResponse?>? {
            synchronized(thisRequestUrlsAndDeferredsList) {
                // Only the first entry with this URL is checked. If that entry is completed or
                // cancelled, null is returned and the caller starts a new request.
                val activeRequest = thisRequestUrlsAndDeferredsList
                        .firstOrNull { it.requestUrl == requestUrl }
                        ?.takeIf { it.deferred.isActive }
                // When nothing active matches, every entry is cancelled. Cancelling an already
                // completed deferred has no effect, and the finished entry is then dropped by the
                // caller's clear.
                thisRequestUrlsAndDeferredsList
                        .filter { it != activeRequest }
                        .forEach { it.deferred.cancel() }
                return activeRequest?.deferred
            }
        }

        @JvmStatic
        fun <T> parseResponse(responseJson: String, getEndpointApiResponse: (String) -> T): ApiResponse<T> {
            val generalApiResponse: GeneralApiResponse = try {
                val node: JsonNode = JsonParser2.parseJsonTree(responseJson)
                // An error object found by parseError wins over parseApiResponse. Any exception
                // while parsing becomes a GeneralApiResponse.Error instead of propagating.
                GeneralApiResponse.Parser.parseError(node) ?: GeneralApiResponse.Parser.parseApiResponse(node)
            } catch (e: Exception) {
                GeneralApiResponse.Error(ErrorFactory.fromException(e))
            }
            // The endpoint parser runs only on Success and receives the raw string rather than the
            // parsed node. Because it sits outside the try, its exceptions reach the caller. In
            // every other case the endpoint part is null.
            val endpointApiResponse = if (generalApiResponse is GeneralApiResponse.Success) {
                getEndpointApiResponse(responseJson)
            } else {
                null
            }
            return ApiResponse(generalApiResponse, endpointApiResponse)
        }
    }
}
