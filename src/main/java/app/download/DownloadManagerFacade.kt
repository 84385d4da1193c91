/*
 * Starts a download through the system DownloadManager and suspends until it ends, then turns the
 * finished row into a DownloadResult. download builds the request, copies the first value of each
 * header from HttpClientHolder's request builder and adds the WebView cookies for the URL.
 * enqueueAndAwait registers a completion receiver, enqueues the request and suspends; parseResult
 * then reads the outcome from the returned cursor. Any exception thrown after the cookies are
 * added becomes DownloadResult.Error rather than propagating.
 */
package app.download

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.webkit.CookieManager
import androidx.core.content.getSystemService
import app.resources.ResourceProvider
import app.pagerefresh.HttpClientHolder
import edu.thei.mobile.R
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class DownloadManagerFacade
constructor(
    context: Context,
    @JvmField val resourceProvider: ResourceProvider,
) {
    @JvmField val appContext: Context = context.applicationContext

    suspend fun download(url: String): DownloadResult {
        val request =
            DownloadManager.Request(Uri.parse(url)).apply {
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                setVisibleInDownloadsUi(true)
            }

        // Reuse the first value of each header, but never serve the download from a cache
        HttpClientHolder.newRequestBuilder(url)?.let { config ->
            config.build().headers.toMultimap().forEach { (name, values) ->
                values.firstOrNull()?.let { value ->
                    val processedValue = if (name == "cache-control") {
                        "no-cache"
                    } else {
                        value
                    }
                    request.addRequestHeader(name, processedValue)
                }
            }
        }

        // Sends the WebView's cookies for this URL, so the DownloadManager request carries the
        // same session as the page.
        val cookies = CookieManager.getInstance().getCookie(url)
        request.addRequestHeader("Cookie", cookies)

        return try {
            Timber.d("Downloading $url")

            enqueueAndAwait(request)
                .parseResult()
        } catch (error: Throwable) {
            DownloadResult.Error(error)
        }
    }

    // On success the URI is looked up by the row's download id, and a missing total size becomes
    // 0; type and title stay null when their columns are null.
    private fun Cursor.parseResult(): DownloadResult {
        return when (getStatus()) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                val uri = getDownloadManager().getUriForDownloadedFile(
                    getLong(getColumnIndex(DownloadManager.COLUMN_ID)),
                )
                val type = getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
                    .takeIf { !isNull(it) }
                    ?.let(::getString)
                val title = getColumnIndex(DownloadManager.COLUMN_TITLE)
                    .takeIf { !isNull(it) }
                    ?.let(::getString)
                val size = getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    .takeIf { !isNull(it) }
                    ?.let(::getLong)
                    ?: 0L

                DownloadResult.Success(
                    uri,
                    type,
                    title,
                    size,
                )
            }
            DownloadManager.STATUS_FAILED -> {
                val codeIndex = getColumnIndex(DownloadManager.COLUMN_REASON)
                // A null reason still yields a message, e.g. "Error code: null"; a reason of 404
                // gives "Error code: 404".
                val code = if (isNull(codeIndex)) null else getInt(codeIndex)
                DownloadResult.Error(Exception("Error code: $code"))
            }
            else -> DownloadResult.Error(Exception("Unknown status: ${getStatus()}"))
        }
    }

    // The !! throws if the service is unavailable; inside download that ends up as
    // DownloadResult.Error.
    fun getDownloadManager() = appContext.getSystemService<DownloadManager>()!!

    private suspend fun enqueueAndAwait(request: DownloadManager.Request): Cursor =
        suspendCancellableCoroutine { continuation ->
            request.setDescription(resourceProvider.getString(R.string.toast_starting_download))
            // The receiver gets the continuation and this facade, and it is registered before
            // enqueue so a completion broadcast cannot arrive before anything listens for it.
            val receiver = DownloadCompleteReceiver(continuation, this)
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            appContext.registerReceiver(receiver, filter)

            val id = getDownloadManager().enqueue(request)
            // The id is known only after enqueue, so it is assigned to the receiver afterwards.
            receiver.downloadId = id
            // Cancelling the coroutine also removes the download from the DownloadManager.
            continuation.invokeOnCancellation { getDownloadManager().remove(id) }
        }

    companion object {
        /**
         * Returns null when the status column is null.
         */
        private fun Cursor.getStatus() =
            getColumnIndex(DownloadManager.COLUMN_STATUS)
                .takeIf { !isNull(it) }
                ?.let(::getInt)
    }
}
