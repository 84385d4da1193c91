/*
 * Writes a debug line through Timber for each content request a handler takes.
 */
package app.debug

import app.content.ContentRequest
import timber.log.Timber

/** Logs a request that a content-request handler takes, as the other handlers log theirs. */
fun logRequest(contentRequest: ContentRequest) {
  Timber.d("handleContentRequest: $contentRequest")
}
