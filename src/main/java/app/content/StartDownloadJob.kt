/*
 * Downloads one URL and hands the result to an external viewer. A progress message is shown on the
 * main thread, the download runs, and the message is closed. On success the file is opened through
 * an ACTION_VIEW intent; on error a toast is shown when the cause is a DownloadException with a
 * message. A successful download whose URI uses the file scheme is first copied into a shared
 * directory under the app's files directory and exposed through a FileProvider content URI, so the
 * receiving app reads it through the granted permission rather than a raw path.
 */
package app.content

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.download.DownloadException
import app.download.DownloadResult
import app.helpers.AlertDialogs
import logging.Log2
import timber.log.Timber
import snackbar.TransientMessage
import snackbar.TransientMessageHelper
import app.preferences.AppPreferences
import edu.thei.mobile.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Transient job that downloads a file from a URL and opens it in an
 * appropriate external application.
 */
internal class StartDownloadJob(
    private val downloader: ContentDownloader,
    private val url: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Show a progress indicator
        val viewRef: TransientMessage = withContext(Dispatchers.Main) {
            // The message is built and shown on the main dispatcher, and the TransientMessage
            // returned by show is kept so it can be closed once the download returns.
            val config = TransientMessageHelper.Config(
                downloader.appContext.getString(R.string.downloading_progress_message),
                true
            )
            downloader.snackbarHelper.show(config)
        }

        // Download the file
        val result = downloader.downloadManager.download(url)
        // Closed before the result is examined, for success and error alike.
        viewRef.close()

        // Open the file in an appropriate external app
        val downloadResultHandler = downloader.downloadResultHandler
        val context = downloadResultHandler.context
        when (result) {
            is DownloadResult.Success -> {
                var contentUri: Uri? = null
                val downloadedUri = result.uri
                if (downloadedUri != null) {
                    val downloadedFileScheme = downloadedUri.scheme
                    // Only file-scheme URIs are converted; other schemes go to the viewer
                    // unchanged. A null URI leaves contentUri null, so the intent then carries
                    // only the content type.
                    if (downloadedFileScheme == ContentResolver.SCHEME_FILE) {
                        // Create a content Uri for the file in the shared local storage
                        val path = downloadedUri.path
                        if (path != null) {
                            val oldFile = File(path)
                            val sharedDir = File(context.filesDir, "shared")
                            if (!sharedDir.exists()) sharedDir.mkdirs()
                            // The copy keeps the source file's name inside files/shared, so a
                            // later download with the same name overwrites the earlier copy.
                            val newFile = File(sharedDir, oldFile.name)
                            // The provider serves only the shared directory, so the file is copied there
                            // before its content URI is handed on.
                            oldFile.copyTo(newFile, overwrite = true)
                            Log2.d("New file ok ${newFile.absolutePath}")
                            // The authority is the app id plus .FileAuthority, which has to match
                            // the provider declared for this app; when the path is null,
                            // contentUri stays null.
                            contentUri = FileProvider.getUriForFile(
                                context,
                                AppPreferences.appId() + ".FileAuthority",
                                newFile
                            )
                        } else {
                            Log2.d("No path in Uri $downloadedUri")
                        }
                        Log2.d("Converted download Uri $downloadedUri to content Uri: $contentUri")
                    } else {
                        // We didn't download it to a local file. Use as-is.
                        Log2.d("Not converting download Uri $downloadedUri to content Uri")
                        contentUri = downloadedUri
                    }
                }
                Log2.d("Attempting to open downloaded file: $contentUri")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(contentUri, result.contentType)
                // NEW_TASK allows starting the activity from a non-activity context, and
                // GRANT_READ_URI_PERMISSION gives the chosen app read access to the content URI.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "Unable to open file")
                    AlertDialogs.showToast(downloadResultHandler.resourceProvider.getString(R.string.error_no_app_to_handle_file_type))
                }
            }
            is DownloadResult.Error -> {
                val error = result.cause
                Timber.e(error, "Download error")
                // Only a DownloadException cause with a non-null message reaches the user; any
                // other error is only logged.
                if (error != null && error is DownloadException) {
                    val errorMessage = error.message
                    val displayMessage = if (errorMessage != null) errorMessage else null
                    if (displayMessage != null) {
                        AlertDialogs.showToast(displayMessage)
                    }
                }
            }
        }
    }
}
