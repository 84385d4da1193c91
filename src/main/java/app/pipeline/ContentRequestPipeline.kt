package app.pipeline

import app.content.ContentRequest
import app.content.ContentRequestResult
import app.content.response.ContentResponse
import content.stack.ContentStack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import routing.ContentRequestHandler

/**
 * What a tab shows: the request on top of its stack, and the handler that the tab's web pages
 * send their links and form posts to (the tab's router).
 */
class ContentRequestPipeline(
    stack: ContentStack,
    router: ContentRequestHandler,
) {
    /** The top of the stack; emits again whenever another request comes to the top. */
    val currentRequest: Flow<ContentRequestResult> =
        stack.state.mapNotNull { it?.stack?.lastOrNull() }.distinctUntilChanged()

    val requestHandler: (ContentRequest) -> ContentResponse = router::handle
}
