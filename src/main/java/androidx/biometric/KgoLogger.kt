/*
 * Static hooks: errorHandler is a settable field, and log tags with the source's simple class
 * name, which is empty for anonymous classes.
 */
package androidx.biometric

import timber.log.Timber

/**
 * The app's log hook for the URL model: log lines go to Timber under the source's class name, and
 * errors to the handler the application installs (none: logged only).
 */
object KgoLogger {
    @JvmField
    var errorHandler: ((Any, String, Throwable) -> Unit)? = null

    @JvmStatic
    fun log(source: Any, message: String) {
        Timber.tag(source.javaClass.simpleName).d(message)
    }
}
