/*
 * Read-and-modify view of one app URL: getters expose its parts and type checks, while addParam
 * and setNavigationParent are the only methods that change it.
 */
package renvitro

import android.net.Uri

/**
 * The app URL as callers hold it (RenviTro2 implements it over an immutable RenviTro). Getters
 * return null, false or an empty map when the URL could not be parsed.
 */
interface NativeRequest {
    /**
     * Null here marks a URL that did not parse, which is all the default isRenviTro looks at.
     */
    fun getOriginalUrl(): String?
    fun getType(): String?
    fun getNativePlugin(): String?
    fun getAbsolutePath(): String?
    fun getScheme(): String?
    fun getNavigationParent(): String?
    fun getAbsoluteUrlString(): String?
    fun getDisplayUrl(): String?
    fun hasAbsoluteNavigationParent(): Boolean
    fun isContactType(): Boolean
    fun isNativeApp(): Boolean
    fun hasNativePlugin(): Boolean
    fun isLoginRequired(): Boolean
    fun isDownload(): Boolean
    fun isSiteSwitch(): Boolean
    fun isNavigationParentSpecial(): Boolean
    fun getAbsoluteHost(): String?
    fun getAbsoluteUri(): Uri?
    fun getDisplayUri(): Uri?
    fun getInternalUrlString(): String?
    fun isIntent(): Boolean
    fun isExternal(): Boolean
    fun isExternalType(): Boolean
    fun isHttp(): Boolean
    /**
     * Each key maps to a list, so a key that appears several times keeps all its values.
     */
    fun getInternalParams(): Map<String, List<String>>
    fun getAbsoluteParams(): Map<String, List<String>>
    fun addParam(key: String, value: String?)
    fun setNavigationParent(value: String?)
    fun getFirstParam(key: String): String?
    fun isType(value: String?): Boolean
    fun hasParameter(value: String?): Boolean

    /** An app URL that parsed, as the login handlers ask before anything else; the others have no original URL. */
    fun isRenviTro(): Boolean = getOriginalUrl() != null
}
