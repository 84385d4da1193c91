/*
 * Exposes a stack's top request as a flow. A null state or an empty stack emits nothing. A new top
 * is dropped when it is the same object as the last one, or when it is equal to it and not a
 * force-network request. So pushing an equal request again with isForceNetwork true reloads the
 * page, but pushing the very same object never does. Page links reach the router through
 * requestHandler.
 */
package app.pipeline

import app.content.ContentRequest
import app.content.ContentRequestResult
import app.content.RequestUrlInterceptor
import app.content.response.ContentResponse
import content.stack.ContentStack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import routing.ContentRequestHandler

/**
 * What a tab shows: the request on top of its stack, and the handler that the tab's web pages
 * send their links and form posts to (the tab's router), with the router's form-post interceptor
 * (the web pages' injected script reports their form posts to it; the router's web-page handler
 * and the web view client read it).
 */
class ContentRequestPipeline(
    /** The stack whose top request the tab shows; a form post's navigation parent updates its top entry. */
    @JvmField val stack: ContentStack,
    router: ContentRequestHandler,
    @JvmField val javaScriptPostInterceptHelper: RequestUrlInterceptor,
) {
    /** The top of the stack; emits again whenever another request comes to the top, or a forced one in place of its equal. */
    val currentRequest: Flow<ContentRequestResult> = stack.state.mapNotNull { it?.stack?.lastOrNull() }
        .distinctUntilChanged { old, new -> old === new || old == new && (new as? ContentRequest)?.httpParams?.isForceNetwork != true }

    /**
     * This is a bound reference: each call runs router.handle, which for a StackRouter may also
     * push the request onto the stack.
     */
    val requestHandler: (ContentRequest) -> ContentResponse = router::handle
}
