/*
 * Logs failed content requests, runs an optional callback and shows a generic error dialog, while
 * letting cancellation pass through untouched. onContentRequestError is the entry point and ends
 * in showErrorDialog, which gets the activity from dialogProvider and then, on the main thread and
 * under a lock on this handler, shows a dialog unless the stored one is still showing.
 */
package app.error

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import app.helpers.AlertDialogs
import app.resources.ResourceProvider
import edu.thei.mobile.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ContentRequestErrorHandler(
    private val resourceProvider: ResourceProvider,
    private val dialogProvider: suspend () -> AppCompatActivity,
) {
    /**
     * Last dialog shown; kept so that overlapping errors reuse a visible dialog instead of
     * stacking new ones.
     */
    private var errorDialog: Dialog? = null

    suspend fun onContentRequestError(
        cause: Throwable,
        onError: (suspend () -> Unit)?,
    ) {
        // Cancellation is rethrown so it keeps propagating, and neither onError nor the dialog
        // runs for it.
        if (cause is CancellationException) {
            Timber.d(cause, "CancellationException with content request")
            throw cause
        }

        Timber.e(cause, "Error with content request")

        onError?.invoke()

        showErrorDialog()
    }

    suspend fun showErrorDialog() {
        // dialogProvider runs on the caller's dispatcher, before the switch to Main.
        val owner = dialogProvider()
        withContext(Dispatchers.Main) {
            synchronized(this@ContentRequestErrorHandler) {
                if (errorDialog?.isShowing == true) {
                    return@withContext
                }

                errorDialog =
                    AlertDialogs.showMessageDialog(
                        owner,
                        resourceProvider.getString(R.string.generic_error_page_title),
                        resourceProvider.getString(R.string.generic_error_description),
                        NoOpDialogClickListener(),
                    )
            }
        }
    }

    private companion object {
        // Android log tags are limited to 23 characters
        private val LOG_TAG = "ContentRequestErrorHandler".take(23)
    }
}
