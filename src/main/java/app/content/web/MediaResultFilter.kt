/*
 * Passes on only activity results whose request code equals the client's requestCode, dropping all
 * other results so the waiting chooser ignores them.
 */
package app.content.web

import activity.ActivityResult
import kotlinx.coroutines.flow.FlowCollector

internal class MediaResultFilter(private val collector: FlowCollector<ActivityResult>, private val client: ContentWebChromeClient) : FlowCollector<ActivityResult> {

    override suspend fun emit(value: ActivityResult) {
        if (value.requestCode == client.requestCode) {
            collector.emit(value)
        }
    }
}
