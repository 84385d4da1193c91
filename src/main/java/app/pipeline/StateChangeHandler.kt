/*
 * Turns each stack state into an action: a root load, a removal announcement, or nothing.
 */
package app.pipeline

import app.stack.ContentEventBus
import content.stack.LocationProvider

/**
 * Acts on each state of a tab's stack: an empty stack loads the tab's root URL, and the entries a
 * change removed are announced so their cached view models are dropped.
 */
class StateChangeHandler(
    private val navigator: PipelineNavigator,
    private val eventBus: ContentEventBus,
) : suspend (LocationProvider?) -> Unit {
    override suspend fun invoke(state: LocationProvider?) {
        if (state == null) {
            navigator.navigateToRoot()
        } else if (state.removed.isNotEmpty()) {
            eventBus.entriesRemoved(state.removed - state.stack) // an equal entry kept (a forced refresh) keeps its view model
        }
    }
}
