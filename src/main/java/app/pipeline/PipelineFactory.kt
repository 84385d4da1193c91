/*
 * Builds, for each stack, a StackRouter around the handler chain that routerFactory makes, and a
 * ContentRequestPipeline that sends the stack's page links to that router. As a result, requests
 * the handlers forward land on the same stack that the pipeline shows. Every StackRouter uses the
 * factory's scope for its pushes. createNavigator pairs a router with a tab's root request.
 */
package app.pipeline

import app.content.ContentRequestHandlerAndJavaScriptPostInterceptHelper
import app.content.PipelineComponents
import app.stack.ContentEventBus
import content.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import renvitro.NativeRequest
import routing.ContentRequestHandler

/**
 * What a tab's pipeline is built from: a new stack (the flag says whether it is a tab's), the
 * router (handler chain) for that stack with the form-post interceptor its web-page handler reads, the bus that announces removed entries, and the scope
 * that the pipelines' collectors run in.
 */
class PipelineFactory(
    @JvmField val scope: CoroutineScope,
    @JvmField val stackFactory: (Boolean) -> ContentStack,
    routerFactory: (ContentStack) -> ContentRequestHandlerAndJavaScriptPostInterceptHelper,
    @JvmField val eventBus: ContentEventBus,
) {
    /**
     * The router of a stack (which puts the requests its handlers forward onto the stack) and the
     * pipeline that shows the stack, whose links go to that router.
     */
    @JvmField
    val componentsFactory: (ContentStack) -> PipelineComponents = { stack ->
        val routing = routerFactory(stack)
        val router = StackRouter(routing.contentRequestHandler, stack, scope)
        PipelineComponents(router, ContentRequestPipeline(stack, router, routing.javaScriptPostInterceptHelper))
    }

    companion object {
        @JvmStatic
        fun createNavigator(router: ContentRequestHandler, rootRenviTro: NativeRequest): PipelineNavigator =
            PipelineNavigator(router, rootRenviTro)
    }
}
