@file:JvmName("BridgeRequests")

package renvitro

import android.net.Uri
import app.content.ContentRequest

/**
 * The JS bridge's requests are kgo URLs: kgo://<module>/<path>?<parameters>. They are read from
 * the URL as the page wrote it, because the app URL rebases kgo URLs of unknown hosts onto the
 * site's base URL.
 */
private fun ContentRequest.bridgeUri(): Uri? = renviTro.getOriginalUrl()?.let { Uri.parse(it) }

/** True for a request whose URL has the bridge's scheme, kgo. */
fun isKgo(contentRequest: ContentRequest): Boolean = contentRequest.bridgeUri()?.scheme == "kgo"

/** The bridge module the request addresses: the kgo URL's host. */
fun module(contentRequest: ContentRequest): String? = contentRequest.bridgeUri()?.host

/** The action within the module: the kgo URL's path, e.g. "/statechange". */
fun path(contentRequest: ContentRequest): String? = contentRequest.bridgeUri()?.path
