/*
 * Builds the toolbar image from two combined flows and writes each result into the given state
 * flow until the initializer's scope ends. combine emits only once every source has emitted, so no
 * image is written before the first non-null hello, the site config and the active state have each
 * arrived.
 */
package app.content

import app.api.sequencer.TabConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import renvitro.NativeRequest
import renvitro.RenviTro2

/**
 * The toolbar's nav-bar image, written to the flow the toolbar was built with (the container's toolbarImage): each
 * hello's tabs with the site config's nav-bar image give one image URL a tab (ToolbarImageUrlCollector: each tab's own
 * image, or the site's image where the hello has no tabs), and the shown tab's index picks its own
 * (ToolbarImageSelector).
 */
@Suppress("UNCHECKED_CAST")
internal fun ContentInitializer.launchToolbarImage(toolbarImage: MutableStateFlow<NativeRequest?>) {
    val toolbarImageUrls = combine(
        apiSequencer.sequenceFlow.filterNotNull().map { it.tabConfiguration },
        apiSequencer.siteConfig.map { it?.topNavBarImageUrl },
        ToolbarImageUrlCollector(3, null) as suspend (TabConfiguration?, String?) -> List<RenviTro2?>,
    )
    combine(
        pipelineFactory.activeState.map { it.activePipelineIndex },
        toolbarImageUrls,
        ToolbarImageSelector(3, null) as suspend (Int, List<RenviTro2?>) -> RenviTro2?,
    ).onEach { toolbarImage.value = it }.launchIn(scope)
}
