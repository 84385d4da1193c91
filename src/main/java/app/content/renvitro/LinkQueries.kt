/*
 * Extension functions giving the browser handler its own names for URL queries; all but url()
 * delegate to one member.
 */
package app.content.renvitro

import app.content.ContentRequest
import renvitro.NativeRequest
import timber.log.Timber

// The link questions the external-browser handler asks of a request's URL, in the words it uses,
// answered by the URL's own members.

/** An http or https link. */
fun NativeRequest.isWebUrl(): Boolean = isHttp()

/** The link carries query parameters. */
fun NativeRequest.hasQuery(): Boolean = getAbsoluteParams().isNotEmpty()

fun NativeRequest.queryParameter(key: String): String? = getFirstParam(key)

fun NativeRequest.hasQueryParameter(key: String): Boolean = hasParameter(key)

/**
 * The URL outside the app's own handling (the browser's page, the site an app switch goes to):
 * the link's URL without the app's internal parameters (`_renvitro_*`, `_kgologin_*`).
 */
fun NativeRequest.url(): String {
    // With no absolute URI it tries the display URL, then the original, then an empty string, so
    // it never returns null.
    val uri = getAbsoluteUri() ?: return getDisplayUrl() ?: getOriginalUrl().orEmpty()
    // An opaque URI, such as a tel: link, has no hierarchical query, so it is returned whole.
    if (uri.isOpaque) return uri.toString()
    val internal = getInternalParams().keys
    val builder = uri.buildUpon().clearQuery()
    // Each kept name re-appends all its values, so ?a=1&b=2&a=3 becomes ?a=1&a=3&b=2, with repeats
    // kept but grouped by name.
    uri.queryParameterNames.filterNot { it in internal }.forEach { name ->
        uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
    }
    return builder.build().toString()
}

fun NativeRequest.path(): String? = getAbsolutePath()

// The handler logs through Timber under its own verbs.

fun Timber.Forest.debug(message: String) = d(message)

fun Timber.Forest.logHandle(handler: Any, contentRequest: ContentRequest) =
    d("%s handleContentRequest: %s", handler.javaClass.simpleName, contentRequest)
