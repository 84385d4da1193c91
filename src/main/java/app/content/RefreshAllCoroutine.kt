package app.content

suspend fun Multi.refreshAllToRootContent() {
    // Selecting index 0 only switches when another is active, so pipeline 0 is refreshed below then.
    val wasActive = activeState.value.activePipelineIndex
    updateIndex(0, true, true)
    activeState.value.pipelines.forEachIndexed { i, pipeline ->
        if (i != 0 || wasActive != 0) {
            pipeline.activatePipeline(true)
        }
    }
}
