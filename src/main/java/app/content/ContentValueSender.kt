/*
 * Replaces the toolbar's menu items with a one-element list holding the given value; the scope it
 * is invoked with goes unused.
 */
package app.content

import app.toolbar.ContentColorValue
import app.toolbar.ToolbarViewModel
import kotlinx.coroutines.CoroutineScope

class ContentValueSender(
    private val toolbarViewModel: ToolbarViewModel,
    private val value: ContentColorValue,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        toolbarViewModel.menuItems.value = listOf(value)
    }
}
