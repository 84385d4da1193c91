package download

import android.content.Context
import app.resources.ResourceProvider

/**
 * What a finished download needs to hand its file on: the context that starts the viewing app
 * and the strings for the messages shown when no app can open it.
 */
class DownloadResultHandler(
    context: Context,
    @JvmField val resourceProvider: ResourceProvider,
) {
    /** The application context, so no activity is kept by the downloader. */
    @JvmField
    val context: Context = context.applicationContext
}
