/*
 * A value type for one content request that also serves as a ContentRequestResult; data-class
 * equality covers every property, including the nested pushedRequest. JvmOverloads lets Java
 * callers pass only the URL and HTTP parameters.
 */
package app.content

import app.pagerefresh.HttpRequestParams
import renvitro.NativeRequest
import renvitro.RenviTroCreator
import webbridge.AppSettings

/**
 * One request for content: the app URL, the HTTP parameters to fetch it with, how it changes the
 * tab's stack, the JS-bridge settings of the page it came from, the request it was pushed from and
 * where it came from.
 */
data class ContentRequest @JvmOverloads constructor(
    @JvmField val renviTro: NativeRequest,
    @JvmField val httpParams: HttpRequestParams,
    @JvmField val contentStackManipulation: ContentStackManipulation? = null,
    @JvmField val settings: AppSettings? = null,
    @JvmField val pushedRequest: ContentRequest? = null,
    @JvmField val itemType: ItemType? = null,
) : ContentRequestResult(renviTro, contentStackManipulation) {

    /** Where a request came from, when it matters to its handlers. */
    enum class ItemType {
        WEB_VIEW,
        MENU,
    }

    companion object {
        /** A GET request for the URL, or null when the URL can't be parsed. */
        @JvmStatic
        fun fromUrl(url: String): ContentRequest? {
            val renviTro = RenviTroCreator.create(url) ?: return null
            // The HTTP request uses the absolute form of the URL, so a URL that parses but has no
            // absolute form also gives null.
            val requestUrl = renviTro.getAbsoluteUrlString() ?: return null
            return ContentRequest(renviTro, HttpRequestParams(requestUrl, null, null, false, 30))
        }
    }
}
