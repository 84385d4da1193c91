/*
 * Clears the view model's loading flag each time the current page emits, null included. invoke
 * suspends for as long as that collection runs.
 */
package app.webviewmodel

import androidx.lifecycle.asFlow
import app.content.web.PageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class InitialLoadJob(
    private val viewModel: WebViewViewModel
) {
    suspend operator fun invoke() {
        viewModel.currentPage.asFlow().collect(InitialLoadCollector(viewModel))
    }

    private class InitialLoadCollector(
        private val viewModel: WebViewViewModel
    ) : FlowCollector<PageData?> {
        override suspend fun emit(value: PageData?) {
            // The write happens on the main dispatcher, whatever thread the collector runs on.
            withContext(Dispatchers.Main) {
                viewModel.isLoading.value = false
            }
        }
    }
}
