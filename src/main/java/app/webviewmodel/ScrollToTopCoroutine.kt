/*
 * Wraps scrollToTop as a suspend function of a CoroutineScope so that it can be passed to launch;
 * both the scope and the completion argument go unused.
 */
package app.webviewmodel

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Scrolls the page of the view model to its top (ContentInitCollector launches it when the
 * selected tab is tapped again).
 */
class ScrollToTopCoroutine(
    private val viewModel: WebViewViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.scrollToTop()
    }
}
