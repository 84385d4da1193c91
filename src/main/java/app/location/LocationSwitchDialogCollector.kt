/*
 * Shows a dialog for each LocateSiteApiResponse whose promptData has a "message", wiring its
 * buttons and dismissal back to a LocateSiteController. The work runs on the main dispatcher, and
 * the controller holds the current dialog, which is dismissed before the next one is built.
 */
package app.location

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.api.sequencer.LocateSiteApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LocationSwitchDialogCollector(
    private val flow: Flow<LocateSiteApiResponse>,
    private val handler: LocateSiteController,
) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        flow.cancellable()
            .filter { "message" in it.promptData }
            .collectLatest { response -> withContext(Dispatchers.Main) {
                handler.dialog?.dismiss()
                val promptData = response.promptData
                // The controller holds the activity provider in its compiled form, a function of the
                // continuation.
                val activity = suspendCoroutineUninterceptedOrReturn<AppCompatActivity> { handler.onResult.invoke(it) }
                AlertDialog.Builder(activity)
                    .setMessage(promptData["message"])
                    .apply {
                        val title = promptData["confirmButtonTitle"]
                        val confirmButtonWebURL = promptData["confirmButtonWebURL"]
                        // A button is added only when both its title and URL are present, so a
                        // prompt may show with one button or none.
                        if (title != null && confirmButtonWebURL != null) {
                            setPositiveButton(title) { _, _ ->
                                handler.onConfirmButtonClick(confirmButtonWebURL)
                            }
                        }
                    }
                    .apply {
                        val title = promptData["cancelButtonTitle"]
                        val cancelButtonURL = promptData["cancelButtonURL"]
                        if (title != null && cancelButtonURL != null) {
                            setNegativeButton(title) { _, _ ->
                                handler.onCancelButtonClick(cancelButtonURL)
                            }
                        }
                    }
                    .setOnDismissListener {
                        // This fires on every dismissal, including the dismiss() call made when a
                        // newer response replaces the dialog.
                        handler.onDialogDismiss()
                    }
                    .create().run {
                        show()
                        // Stored after show() so that the next response can dismiss this dialog.
                        handler.dialog = this
                    }
                }
            }
    }
}
