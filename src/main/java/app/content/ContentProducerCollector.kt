/*
 * Sets the toolbar's menu items to a list holding only the given content color value, doing the
 * write on the main dispatcher through ContentValueSender.
 */
package app.content

import app.toolbar.ContentColorValue
import app.toolbar.ToolbarViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentProducerCollector(
    val toolbarViewModel: ToolbarViewModel,
) {
    suspend fun collect(contentColorValue: ContentColorValue) {
        val action = ContentValueSender(
            toolbarViewModel,
            contentColorValue
        )
        withContext(Dispatchers.Main, action)
    }
}
