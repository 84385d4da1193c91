package app.content

// Reports an error thrown while handling a content request to the error handler.
class RequestErrorRecovery(
    private val owner: ContentPipelineController,
    private val error: Throwable
) {
    /**
     * Passes null as the second argument, so no extra context accompanies the error.
     */
    suspend fun run() {
        owner.contentRequestErrorHandler.onContentRequestError(error, null)
    }
}
