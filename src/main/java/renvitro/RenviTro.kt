/*
 * Read-only contract for a parsed app URL: every part is fixed once created, and the companion
 * sets hold the fixed vocabularies that navigation-parent and type checks compare against.
 */
package renvitro

import android.net.Uri

/**
 * Immutable app URL: the original string resolved against the app and base URLs, its type and its
 * parameters split into internal (`_renvitro_`, `_kgologin_`) and absolute (all) maps.
 */
interface RenviTro {
    val originalUrl: String
    val type: String
    val navigationParent: String?
    val internalParams: Map<String, List<String>>
    val absoluteParams: Map<String, List<String>>
    val scheme: String?
    val displayUri: Uri
    val displayUrl: String
    val absoluteUri: Uri
    val absoluteHost: String?
    val internalUrlString: String

    fun getAbsoluteUriString(): String
    fun getAbsolutePath(): String?
    fun getNativePlugin(): String?
    fun getFirstParam(key: String): String?
    fun hasParameter(key: String): Boolean
    fun hasNativePlugin(): Boolean
    fun hasAbsoluteNavigationParent(): Boolean
    fun isNativeApp(): Boolean
    fun isContactType(): Boolean
    fun isDownload(): Boolean
    fun isSiteSwitch(): Boolean
    fun isNavigationParentSpecial(): Boolean
    fun isIntent(): Boolean
    fun isHttp(): Boolean
    fun isLoginRequired(): Boolean
    fun isExternal(): Boolean
    fun isExternalType(): Boolean
    /**
     * Unlike NativeRequest.isType, the type passed here must not be null.
     */
    fun isType(type: String): Boolean

    /** The internal URL string (RequestLoggingInterceptor's name for it). */
    fun internalUrl(): String = internalUrlString

    /**
     * specialNavigationParents has the element type String?, so a nullable navigationParent can be
     * passed to contains directly; null is not in the set and gives false.
     */
    companion object {
        /** Navigation-parent values that name a place in the stack rather than a URL (app/navigation handlers). */
        val specialNavigationParents: Set<String?> = setOf("current", "module", "none", "site")

        /** Types that leave the app; their display URL hides the internal parameters. */
        val externalTypes: Set<String> = setOf("external", "email", "phone", "sms", "share", "native_app", "webcal")
    }
}
