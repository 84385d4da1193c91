/*
 * Replays a stored menus response: the JSON saved under menusResponseJson is parsed and, when load
 * returns non-null, emitted once.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.FlowCollector

internal class MenusSuspendLambda(private val sequencer: ApiSequencer) {
    suspend fun collectMenus(collector: FlowCollector<MenusApiResponse>) {
        sequencer.settings.load("menusResponseJson") { json: String -> SiteApiResponseParser.INSTANCE.invoke(json) as MenusApiResponse? }?.let {
            collector.emit(it)
        }
    }
}
