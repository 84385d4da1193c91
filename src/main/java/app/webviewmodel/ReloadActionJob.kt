/*
 * Each request from the view model's updated-content flow shows an indefinite message with a
 * reload action. The handle of that message is stored on the view model.
 */
package app.webviewmodel

import app.pagerefresh.UpdatedContentMessageRequest
import edu.thei.mobile.R
import kotlinx.coroutines.flow.FlowCollector
import snackbar.TransientMessageHelper

internal class ReloadActionJob(
    private val viewModel: WebViewViewModel
) {
    suspend operator fun invoke() {
        viewModel.updatedContentMessages.collect(ReloadActionCollector(viewModel))
    }

    private class ReloadActionCollector(
        private val viewModel: WebViewViewModel
    ) : FlowCollector<UpdatedContentMessageRequest> {
        override suspend fun emit(value: UpdatedContentMessageRequest) {
            // The request's contents are not read; only its arrival matters.
            buildUpdateAction()
        }

        // Shows an indefinite message offering a reload and keeps its handle.
        private suspend fun buildUpdateAction() {
            // Pairs the reload label with a RefreshAction bound to the same view model.
            val action = TransientMessageHelper.Action(
                viewModel.resourceProvider.getString(R.string.reload),
                RefreshAction(viewModel)
            )
            val config = TransientMessageHelper.Config(
                viewModel.resourceProvider.getString(R.string.updateScreen),
                length = TransientMessageHelper.Indefinite,
                action = action
            )
            // Each new request overwrites messageHandle, so only the latest message's handle is
            // kept.
            viewModel.messageHandle = viewModel.transientMessageHelper.show(config)
        }
    }
}
