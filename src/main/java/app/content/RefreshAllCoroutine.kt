package app.content

suspend fun Multi.refreshAllToRootContent() {
    // Selecting index 0 emits only if it differs; otherwise pipeline 0 is force-refreshed.
    updateIndex(0, true, true)
    activeState.value.pipelines.forEachIndexed { i, pipeline ->
        if (i != activeState.value.activePipelineIndex) {
            pipeline.activatePipeline(true)
        }
    }
}
