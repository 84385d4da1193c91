/*
 * Wraps a handler chain so that, after the chain answers, selected requests are pushed onto one
 * stack. canHandle and the returned answer come straight from the chain.
 */
package app.pipeline

import app.content.ContentRequest
import app.content.response.ContentResponse
import content.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import routing.ContentRequestHandler

/**
 * The router of one stack: its handlers decide what a request is, and a request they forward to
 * the page loader (ContentResponse.Forward: a tab's root, a page that leaves the current one) goes
 * onto the stack, whose top request the stack's pipeline shows.
 */
class StackRouter(
    private val handlers: ContentRequestHandler,
    private val stack: ContentStack,
    private val scope: CoroutineScope,
) : ContentRequestHandler {
    override fun canHandle(contentRequest: ContentRequest): Boolean = handlers.canHandle(contentRequest)

    override fun handle(contentRequest: ContentRequest): ContentResponse = route(contentRequest, false)

    /**
     * Routes a request that comes from outside a page (an app link, a menu, a notification, a
     * plugin's result): no web view loads a PassThrough itself, so it goes onto the stack too.
     */
    fun handleOutsidePage(contentRequest: ContentRequest): ContentResponse = route(contentRequest, true)

    /**
     * Which requests are pushed: a Forward always, as its own request; a PassThrough only when it
     * came from outside a page or is a POST, as the original request; any other answer never. For
     * example, a GET link that a page follows and the chain passes through is left to the web
     * view. The same link sent through handleOutsidePage is pushed.
     */
    private fun route(contentRequest: ContentRequest, outsidePage: Boolean): ContentResponse {
        val response = handlers.handle(contentRequest)
        // A form post that the page's web view client took over (it gave the web view an empty answer so that the
        // post is sent once, by the app): no web view loads it either, so it goes onto the stack, whose page loader
        // sends it with its method and body.
        val takenOver = contentRequest.httpParams.method == "POST"
        if (response is ContentResponse.Forward || ((outsidePage || takenOver) && response is ContentResponse.PassThrough)) {
            // Undispatched: the stack holds the request before handle returns (applyManipulation
            // does not suspend).
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                stack.applyManipulation(ContentStack.StackManipulation.PushOrReplace((response as? ContentResponse.Forward)?.request ?: contentRequest))
            }
        }
        return response
    }
}
