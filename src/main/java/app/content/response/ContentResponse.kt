/*
 * Models the four outcomes a content-request handler reports: two stateless singletons, and two
 * classes that carry the request along. Failed and Forward are plain classes without their own
 * equals, so two instances with the same fields are not equal; only their toString is written out.
 */
package app.content.response

import app.content.ContentRequest

/**
 * What a content-request handler did with a request. ChainHandler treats a null answer as
 * unhandled; the web view lets the page load itself only on PassThrough.
 */
sealed class ContentResponse {
    /** The handler took the request and did what it asks. */
    object Handled : ContentResponse()

    /** The request is left to the page: the web view loads the URL itself. */
    object PassThrough : ContentResponse()

    /** The handler took the request but could not carry it out. */
    class Failed @JvmOverloads constructor(
        @JvmField val request: ContentRequest,
        @JvmField val message: String? = null,
    ) : ContentResponse() {
        /**
         * The message shows as null when none was given.
         */
        override fun toString(): String = "Failed(request=$request, message=$message)"
    }

    /** The request goes on to the page loader (a POST when isPost). */
    class Forward(
        @JvmField val request: ContentRequest,
        @JvmField val isPost: Boolean,
    ) : ContentResponse() {
        override fun toString(): String = "Forward(request=$request, isPost=$isPost)"
    }
}
