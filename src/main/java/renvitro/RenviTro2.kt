/*
 * Wraps an immutable request URL in a mutable holder: every getter delegates to the current inner
 * instance, and the two mutators rebuild its absolute URI, wrap the result through wrapUrl and
 * swap it in. wrapUrl logs failures and returns null, so a bad starting URL leaves the inner
 * instance null and getters fall back to null, false or empty maps. A rebuilt URL that fails to
 * wrap keeps the previous inner instance. Equality and hashing depend only on the inner instance.
 */
package renvitro

import android.net.Uri
import androidx.biometric.KgoLogger

/**
 * Mutable url that delegates to an immutable inner url and replaces the inner url whenever a parameter changes.
 */
class RenviTro2(
    originalUrl: String,
    appUrl: () -> String,
    baseUrl: () -> String,
    applicationId: () -> String,
) : NativeRequest {
    /**
     * The three suppliers are passed unchanged to every inner instance that wrapUrl creates.
     */
    val appUrl: () -> String = appUrl
    val baseUrl: () -> String = baseUrl
    val applicationId: () -> String = applicationId

    /**
     * Stays null for good once the constructor URL fails, because both mutators start from its
     * absolute URI and fall back to the current value.
     */
    var innerRenviTro: RenviTro? = wrapUrl(originalUrl)

    // Returns null and reports the error when the inner url can't be created
    fun wrapUrl(url: String): RenviTro? {
        // The companion is passed to the error handler as the source of the report.
        val companion = ImmutableRenviTroImpl.Companion
        val appUrl = appUrl
        val baseUrl = baseUrl
        val applicationId = applicationId
        return try {
            ImmutableRenviTroImpl(url, appUrl, baseUrl, applicationId)
        }
        catch (error: Throwable) {
            // Falls back to a fixed message when the exception carries none.
            val message = error.message ?: "Error creating RenviTro"
            // When no handler is set the error goes unreported, but null is still returned.
            KgoLogger.errorHandler?.invoke(companion, message, error)
            null
        }
    }
    override fun getOriginalUrl(): String? = innerRenviTro?.originalUrl
    override fun getType(): String? = innerRenviTro?.type
    override fun getNativePlugin(): String? = innerRenviTro?.getNativePlugin()
    override fun getAbsolutePath(): String? = innerRenviTro?.getAbsolutePath()
    override fun getScheme(): String? = innerRenviTro?.scheme
    override fun getNavigationParent(): String? = innerRenviTro?.navigationParent
    override fun getAbsoluteUrlString(): String? = innerRenviTro?.getAbsoluteUriString()
    override fun getDisplayUrl(): String? = innerRenviTro?.displayUrl

    override fun hasAbsoluteNavigationParent(): Boolean = innerRenviTro?.hasAbsoluteNavigationParent() ?: false

    override fun isContactType(): Boolean = innerRenviTro?.isContactType() ?: false
    override fun isNativeApp(): Boolean = innerRenviTro?.isNativeApp() ?: false
    override fun hasNativePlugin(): Boolean = innerRenviTro?.hasNativePlugin() ?: false
    override fun isLoginRequired(): Boolean = innerRenviTro?.isLoginRequired() ?: false
    override fun isDownload(): Boolean = innerRenviTro?.isDownload() ?: false
    override fun isSiteSwitch(): Boolean = innerRenviTro?.isSiteSwitch() ?: false
    override fun isNavigationParentSpecial(): Boolean = innerRenviTro?.isNavigationParentSpecial() ?: false
    override fun getAbsoluteHost(): String? = innerRenviTro?.absoluteHost
    override fun getAbsoluteUri(): Uri? = innerRenviTro?.absoluteUri
    override fun getDisplayUri(): Uri? = innerRenviTro?.displayUri
    override fun getInternalUrlString(): String? = innerRenviTro?.internalUrlString

    override fun isIntent(): Boolean = innerRenviTro?.isIntent() ?: false
    override fun isExternal(): Boolean = innerRenviTro?.isExternal() ?: false
    override fun isExternalType(): Boolean = innerRenviTro?.isExternalType() ?: false
    override fun isHttp(): Boolean = innerRenviTro?.isHttp() ?: false
    /**
     * A missing inner instance yields an empty map rather than null.
     */
    override fun getInternalParams(): Map<String, List<String>> = innerRenviTro?.internalParams ?: emptyMap()
    override fun getAbsoluteParams(): Map<String, List<String>> = innerRenviTro?.absoluteParams ?: emptyMap()

    /**
     * Appends rather than replaces, so adding "a" twice leaves two "a" entries in the query; the
     * fallback branch also runs when wrapUrl rejects the new URL, keeping the old instance.
     */
    override fun addParam(key: String, value: String?) {
        innerRenviTro = (
            innerRenviTro
                ?.absoluteUri
                ?.buildUpon()
                ?.appendQueryParameter(key, value)
                ?.build()
                ?.toString()
                ?.let { wrapUrl(it) }
            ) ?: innerRenviTro.also {
                KgoLogger.log(this, "RenviTro was not in a valid state before attempting to add param")
            }
    }
    /**
     * Replaces the navigation parent: "?a=1&_renvitro_navigationparent=x" with value "y" becomes
     * "?a=1&_renvitro_navigationparent=y", so repeated calls never accumulate entries, and the
     * parameter always ends up last.
     */
    override fun setNavigationParent(value: String?) {
        innerRenviTro = (
            innerRenviTro
                ?.absoluteUri
                ?.let {
                    val builtValue = it.buildUpon()
                    // Clearing first is needed because the loop re-adds every kept parameter;
                    // without it each one would appear twice.
                    builtValue.clearQuery()
                    for (name in it.queryParameterNames) {
                        if (name != "_renvitro_navigationparent") {
                            // getQueryParameters returns every value, so a repeated key keeps
                            // all of its entries.
                            for (paramValue in it.getQueryParameters(name)) {
                                builtValue.appendQueryParameter(name, paramValue)
                            }
                        }
                    }
                    builtValue.appendQueryParameter(
                        "_renvitro_navigationparent",
                        value,
                    )
                    builtValue.build().toString()
                }
                ?.let { wrapUrl(it) }
            ) ?: innerRenviTro.also {
                KgoLogger.log(this, "RenviTro was not in a valid state before attempting to replace param")
            }
    }
    override fun getFirstParam(key: String): String? = innerRenviTro?.getFirstParam(key)
    /**
     * A null argument returns false without consulting the inner instance.
     */
    override fun isType(value: String?): Boolean = value?.let { innerRenviTro?.isType(it) } ?: false
    override fun hasParameter(value: String?): Boolean = value?.let { innerRenviTro?.hasParameter(it) } ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check means an inner instance is never equal to its wrapper.
        if (other == null || this::class != other::class) return false

        other as RenviTro2

        // Two wrappers whose inner instances are both null compare equal.
        if (innerRenviTro != other.innerRenviTro) return false

        return true
    }

    /**
     * Matches equals: a null inner instance hashes to 0.
     */
    override fun hashCode(): Int = innerRenviTro?.hashCode() ?: 0

    override fun toString(): String {
        return "RenviTroImpl(innerRenviTro=$innerRenviTro)"
    }


}
