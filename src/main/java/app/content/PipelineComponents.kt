package app.content

import app.pipeline.ContentRequestPipeline
import routing.ContentRequestHandler

/**
 * The router of one tab's stack and the pipeline that shows it.
 */
class PipelineComponents(
    @JvmField val router: ContentRequestHandler,
    @JvmField val presenter: ContentRequestPipeline,
)
