/*
 * Turns a raw link string into a classified navigation target and answers queries about it.
 * Construction resolves a relative link against the referer and rewrites app-scheme or "kgo" links
 * of type web or api onto the base URL. It then splits the query into internal, external and
 * absolute maps plus a list of keys without values, and settles on a type string taken from the
 * link or detected from its scheme, host and path. Every URI or string getter rebuilds its result
 * through buildUri from the stored uri and one of those maps, so nothing is cached. The three
 * providers are only called during construction.
 */
package renvitro

import android.net.Uri
import android.net.UrlQuerySanitizer
import okhttp3.HttpUrl.Companion.toHttpUrl
import config.AppConstants
import java.util.Locale

/**
 * refererProvider serves relative resolution and the same-host check, baseUrlProvider serves kgo
 * rewriting, web detection and the "_current" substitution, and schemeProvider names the scheme
 * treated like "kgo".
 */
internal class ImmutableRenviTroImpl(
        override val originalUrl: String,
        private val refererProvider: () -> String?,
        private val baseUrlProvider: () -> String?,
        private val schemeProvider: () -> String?
) : RenviTro {

    /** Source named in the URL model's error reports. */
    companion object {}

    /**
     * Result of type detection when the link itself names no type; a WebTarget is always of type
     * "web" and carries the span of "/_current" in the URI string plus the path that replaces it.
     */
    abstract class Target(val type: String) {
        class LabelTarget(type: String) : Target(type)
        class WebTarget(val range: IntRange, val path: String?) : Target("web")
    }

    /**
     * Applies only in the app-scheme/kgo branch; a "_renvitro_type" read later for other schemes
     * is taken as is, without this check.
     */
    private val validTypes = setOf("email", "phone", "sms", "share", "native_app", "native_plugin", "api", "web", "native_plugin", "site", "app", "unknown")
    private val uri: Uri
    override val type: String
    /**
     * Assigned in init for every "_renvitro_navigationparent" occurrence, so the last one wins
     * here while internalParams keeps the first.
     */
    override var navigationParent: String? = null
    /**
     * Keys that appeared with no value; buildUri puts them in front of every rebuilt query.
     */
    private val valuelessParams: List<String>
    /**
     * Valued parameters whose key carries an internal marker, plus the resolved "_renvitro_type".
     */
    override val internalParams: Map<String, List<String>>
    /**
     * Valued parameters that are not internal; used by displayUri for external types.
     */
    private val externalParams: Map<String, List<String>>
    /**
     * Every valued parameter, internal or external, plus the resolved "_renvitro_type".
     */
    override val absoluteParams: Map<String, List<String>>

    init {
        if (originalUrl.isBlank()) throw Exception("URI is blank")

        // normalizeScheme lowercases the scheme, so later comparisons against "mailto", "kgo" and
        // similar match regardless of input case.
        val returnedUrl = Uri.parse(originalUrl).normalizeScheme()
        val valuelessParams = mutableListOf<String>()
        val internalParams = linkedMapOf<String, MutableList<String>>()
        val externalParams = linkedMapOf<String, MutableList<String>>()
        val absoluteParams = linkedMapOf<String, MutableList<String>>()

        // A value already stored under the key is skipped, so "?a=1&a=1&a=2" yields a=[1, 2];
        // insertion order of keys is kept.
        fun LinkedHashMap<String, MutableList<String>>.addParam(key: String, value: String) {
            if (get(key).orEmpty().contains(value)) return
            getOrPut(key, { mutableListOf() }).add(value)
        }

        // Only the first occurrence of these parameters is kept
        val specialParams: Array<String> = arrayOf("_renvitro_type", "_renvitro_navigationparent")

        // Relative URLs are resolved against the referer
        val uriDelegate = run uriDelegate@{
            var mutatedUri = returnedUrl

            if (mutatedUri.isRelative) {
                // Each failure here (no referer, unparsable referer, link not resolvable) returns
                // the still relative URI, whose missing scheme then makes the check after this
                // block throw.
                val refererUrl = refererProvider() ?: return@uriDelegate mutatedUri
                val refererHttpUrl = try {
                    refererUrl.toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                } ?: return@uriDelegate mutatedUri

                val resolvedBuilder = try {
                    refererHttpUrl.newBuilder(originalUrl)
                } catch (e: IllegalArgumentException) {
                    null
                }

                val relativeUri = resolvedBuilder?.build()?.let {
                    Uri.parse(it.toString())
                } ?: return@uriDelegate mutatedUri

                mutatedUri = relativeUri
            }
            mutatedUri
        }

        // Every later step relies on a scheme, so a link without one stops construction here.
        val scheme = uriDelegate.scheme
                ?: throw Exception("Unable to determine scheme for URI: $uriDelegate")

        var localType: String? = null

        // kgo URLs of type web or api are mapped onto the base URL
        val uriClone = when (scheme) {
            // The app's own scheme and "kgo" are handled alike; the kgo host names the type, then
            // "_renvitro_type" is tried, and anything not in validTypes falls back to "web".
            schemeProvider(), "kgo" -> {
                val hostType = (uriDelegate.host?.getHostType()
                        ?: uriDelegate.getQueryParameter("_renvitro_type"))
                        ?.takeIf { validTypes.contains(it) }
                        ?: "web"
                localType = hostType
                when (hostType) {
                    "web", "api" -> {
                        val builder = Uri.parse(baseUrlProvider()).buildUpon()
                        uriDelegate.pathSegments.forEach { builder.appendPath(it) }
                        uriDelegate.encodedQuery?.takeIf { it.isNotEmpty() }?.let { query ->
                            val parsed = RenviTroQuerySanitizer().also {
                                // Unregistered parameters are kept and their values may hold any
                                // character except NUL.
                                it.unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
                                it.allowUnregisteredParamaters = true
                                it.parseQuery(query)
                            }
                            val valuelessParams = mutableListOf<String>()
                            parsed.parameterList.forEach {
                                // Entries without a value cannot go through appendQueryParameter,
                                // so they are gathered and written separately below.
                                if (it.mValue == null) {
                                    valuelessParams.add(it.mParameter)
                                } else {
                                    builder.appendQueryParameter(it.mParameter,
                                            it.mValue)
                                }
                            }
                            // Valueless keys are unescaped, re-encoded and placed before the
                            // valued ones, e.g. "flag" and x=1 become "flag&x=1".
                            if (valuelessParams.isNotEmpty()) {
                                val preAppendString = builder.build().encodedQuery
                                val hasQuery = preAppendString?.isNotEmpty() == true
                                val valuelessQuery = valuelessParams
                                        .joinToString("&", postfix = if (hasQuery) "&" else "") {
                                            Uri.encode(parsed.unescape(it))
                                        }
                                        .takeIf { it.isNotEmpty() }
                                builder.encodedQuery(
                                        if (hasQuery) "$valuelessQuery$preAppendString" else valuelessQuery
                                )
                            }
                        }
                        builder.build()
                    }
                    else -> uriDelegate
                }
            }
            else -> uriDelegate
        }

        // Opaque URIs such as "mailto:a@b" are not parsed, so their maps end up holding only
        // "_renvitro_type".
        if (uriClone.isHierarchical) {
            uriClone.encodedQuery?.takeIf { it.isNotEmpty() }?.let { query ->
                RenviTroQuerySanitizer().also {
                    it.allowUnregisteredParamaters = true
                    it.unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
                    it.parseQuery(query)
                }.parameterList?.forEach {

                    val key = it.mParameter
                    // Valueless keys are only recorded in the list and take no part in the
                    // internal/external split.
                    val value = it.mValue ?: run {
                        valuelessParams.add(key)
                        return@forEach
                    }

                    // Keys containing "_kgologin_" or "_renvitro_" are internal, except the
                    // lat/lon/capabilities keys and the exact key "_kgologin_state", which stay
                    // external like any other parameter.
                    if (key.containsAny("_kgologin_", "_renvitro_")
                            && !key.containsAny("_renvitro_lat")
                            && !key.containsAny("_renvitro_lon")
                            && !key.containsAny("_renvitro_capabilities")
                            && key != "_kgologin_state"
                    ) {
                        // For the two special keys, a later occurrence is dropped once the key is
                        // already present, so "?_renvitro_type=a&_renvitro_type=b" keeps only "a".
                        if (specialParams.none {
                                    key == it && internalParams.containsKey(it)
                                })
                            internalParams.addParam(key, value)

                        when {
                            // Only fills the type when the kgo branch left it null, so for other
                            // schemes the first "_renvitro_type" in the query decides the type.
                            localType == null && key == "_renvitro_type" -> localType = value
                            key == "_renvitro_navigationparent" -> navigationParent = value
                        }
                    } else {
                        externalParams.addParam(key, value)
                    }

                    // Same first-occurrence rule for the two special keys as above, applied to the
                    // absolute map.
                    if (specialParams.none {
                                key == it && absoluteParams.containsKey(it)
                            })
                        absoluteParams.addParam(key, value)
                }
            }
        }

        // Only the "_current" substitution below can replace this URI.
        var resultUri = uriClone

        // When the link already gave a type, none of the detection below runs and the URI stays as
        // built.
        val resolvedType = localType ?: run {
            // Scheme decides first; "mailto" and "tel" map to "email" and "phone", and only
            // schemes with no label reach the host and path checks.
            val target: Target = when (val detectedScheme = uriClone.scheme) {
                "mailto" -> "email"
                "sms" -> "sms"
                "tel" -> "phone"
                "email", "phone", "webcal" -> detectedScheme
                else -> null
            }?.let { Target.LabelTarget(it) }
                    ?: run target@{
                        val webUri = baseUrlProvider()?.let { Uri.parse(it) }
                        // Web when host equals the base host and each path segment present in both
                        // matches the base; base "/site/en" matches "/site", "/site/en/x", but not
                        // "/other".
                        if (uriClone.isHierarchical && webUri?.host == uriClone.host) {
                            val webPathSegments = webUri?.pathSegments
                            val pathSegments = uriClone.pathSegments
                            if (webPathSegments != null && pathSegments != null) {
                                val isWebPath = run matching@{
                                    webPathSegments.forEachIndexed { index, s ->
                                        if (index <= pathSegments.lastIndex
                                                && pathSegments[index] != s
                                        ) return@matching false
                                    }
                                    true
                                }
                                if (isWebPath) return@target Target.LabelTarget("web")
                            }
                        }

                        // A null or unparsable referer counts as a different host.
                        val sameHostAsReferer = try {
                            Uri.parse(refererProvider()).host == uriClone.host
                        } catch (e: Throwable) {
                            false
                        }

                        // Applies only when the last path segment is "_current" and the host
                        // matches the referer's.
                        val webUrlRange = if (sameHostAsReferer
                                && uriClone.pathSegments?.lastOrNull() == "_current"
                        ) {
                            val uriString = uriClone.toString()
                            val startIndex = uriString.indexOf("/_current")
                            val endIndex = "_current".lastIndex + startIndex + 1
                            IntRange(startIndex, endIndex)
                        } else null

                        if (webUrlRange != null) {
                            // Failures reading the base path leave it null, which leaves the URI
                            // unchanged below.
                            val basePath = try {
                                Uri.parse(baseUrlProvider()).path
                            } catch (e: Throwable) {
                                null
                            }
                            Target.WebTarget(webUrlRange, basePath)
                        } else Target.LabelTarget("external")
                    }

            // The "_current" part of the URL is replaced by the base URL's path
            if (target is Target.WebTarget) {
                val uriString = resultUri.toString()
                try {
                    target.path?.let { path ->
                        resultUri = Uri.parse(uriString.replaceRange(target.range, path).toString())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            target.type
        }

        // The resolved type is always written into both maps, so "_renvitro_type" is present even
        // when the URL did not carry it.
        internalParams.addParam("_renvitro_type", resolvedType)
        absoluteParams.addParam("_renvitro_type", resolvedType)

        uri = resultUri
        this.type = resolvedType
        this@ImmutableRenviTroImpl.valuelessParams = valuelessParams
        this@ImmutableRenviTroImpl.internalParams = internalParams
        this@ImmutableRenviTroImpl.externalParams = externalParams
        this@ImmutableRenviTroImpl.absoluteParams = absoluteParams
    }

    /**
     * For hierarchical URIs the existing query is replaced by the given map in its insertion
     * order, e.g. valueless ["flag"] and {a:[1]} give "?flag&a=1"; opaque URIs keep their own part
     * untouched.
     */
    fun buildUri(uri: Uri, parameters: Map<String, List<String>>): Uri {
        val builder = uri.normalizeScheme().buildUpon()
        if (!uri.isOpaque) {
            builder.clearQuery()
            parameters.forEach { (s, strings) -> strings.forEach { builder.appendQueryParameter(s, it) } }
        }
        if (valuelessParams.isNotEmpty()) {
            val preAppendString = builder.build().encodedQuery
            val hasQuery = preAppendString?.isNotEmpty() == true
            val valuelessQuery = valuelessParams
                    .joinToString("&", postfix = if (hasQuery) "&" else "") {
                        Uri.encode(RenviTroQuerySanitizer().unescape(it))
                    }
                    .takeIf { it.isNotEmpty() }
            builder.encodedQuery(
                    if (hasQuery) "$valuelessQuery$preAppendString" else valuelessQuery
            )
        }
        return builder.build().normalizeScheme()
    }

    override fun getAbsoluteUriString(): String = absoluteUri.toString()

    /**
     * External types show only external parameters so internal markers stay out of the displayed
     * link; each read rebuilds the URI.
     */
    override val displayUri get() = if (isExternalType()) buildUri(uri, externalParams) else buildUri(uri, absoluteParams)

    override fun isNativeApp() = type == "native_app"

    override fun hasNativePlugin() = internalParams.containsKey("_renvitro_nativeplugin")

    /**
     * Also true for keys that appeared without a value, which the maps do not hold.
     */
    override fun hasParameter(key: String) =
            absoluteParams.containsKey(key) || valuelessParams.contains(key)

    /**
     * Only the first stored value is returned when the key repeated.
     */
    override fun getNativePlugin() = internalParams["_renvitro_nativeplugin"]?.firstOrNull()

    override val scheme get() = uri.scheme

    override val displayUrl get() = displayUri.toString()


    override fun getFirstParam(key: String) = absoluteParams[key]?.firstOrNull()

    override fun hasAbsoluteNavigationParent(): Boolean =
            !isNavigationParentSpecial()
                    && navigationParent
                    ?.let { Uri.parse(it) }
                    ?.let { it.isAbsolute && it.isHierarchical } ?: false

    override fun isContactType() = setOf("phone", "email", "sms").contains(type)

    override val absoluteUri get() = buildUri(uri, absoluteParams)

    override val absoluteHost get() = absoluteUri.host

    override fun isDownload() = hasParameter("_renvitro_download")

    /**
     * Requires both a non-empty "_renvitro_siteswitch" value and a type of "app" or "site".
     */
    override fun isSiteSwitch(): Boolean =
            internalParams["_renvitro_siteswitch"]?.isNotEmpty() == true
                    && (type == "app" || type == "site")

    override fun isNavigationParentSpecial() = navigationParent in RenviTro.specialNavigationParents

    override fun getAbsolutePath(): String? = absoluteUri.path

    /**
     * Parses the rebuilt absolute string rather than the stored uri, so it reflects the final URI.
     */
    override fun isIntent() = Uri.parse(getAbsoluteUriString()).scheme == "intent"

    /**
     * Substring match, so "https" also counts.
     */
    override fun isHttp() = uri.scheme?.containsAny("http") == true

    override val internalUrlString: String
        get() = buildUri(uri, internalParams).toString()

    /**
     * Checks the raw original link as well as the parsed parameters.
     */
    override fun isLoginRequired() =
            originalUrl.containsAny(AppConstants.PLAIN_URL_NO_TABS) || hasParameter("_kgologin_action")

    override fun isExternal() = type == "external"

    override fun isExternalType() = RenviTro.Companion.externalTypes.contains(type)

    override fun isType(type: String) = this.type == type

    override fun toString(): String {
        return "ImmutableRenviTroImpl(originalUrl='$originalUrl'absoluteUrl='${getAbsoluteUriString()}'externalUrl='$displayUrl'internalUrl='$internalUrlString')"
    }

    /**
     * Two instances from different original links are equal when all three rebuilt strings match,
     * since originalUrl is not compared.
     */
    override fun equals(obj: Any?): Boolean =
            if (this === obj) true
            else if (javaClass != obj?.javaClass) false
            else {
                val that = obj as ImmutableRenviTroImpl
                when {
                    getAbsoluteUriString() != that.getAbsoluteUriString() -> false
                    displayUrl != that.displayUrl -> false
                    internalUrlString != that.internalUrlString -> false
                    else -> true
                }
            }

    /**
     * Built from the same three strings as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = getAbsoluteUriString().hashCode()
        result = 31 * result + displayUrl.hashCode()
        return 31 * result + internalUrlString.hashCode()
    }

    /** The type that a `kgo://` (or app-scheme) host names, or null when the host is not a type. */
    private fun String.getHostType(): String? = lowercase(Locale.ROOT).takeIf { validTypes.contains(it) }

}

/** True when the string contains any of the parts. */
internal fun String.containsAny(vararg parts: String): Boolean = parts.any { contains(it) }
