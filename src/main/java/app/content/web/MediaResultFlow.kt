/*
 * Wraps the shared activity-result flow so every collection passes through MediaResultFilter; the
 * chrome client calls first() on it to await one chooser result.
 */
package app.content.web

import activity.ActivityResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MediaResultFlow(private val upstreamFlow: Flow<ActivityResult>, private val client: ContentWebChromeClient) : Flow<ActivityResult> {

    override suspend fun collect(collector: FlowCollector<ActivityResult>) {
        val filter = MediaResultFilter(collector, client)
        upstreamFlow.collect(filter)
    }

}
