/*
 * Builds Handlers whose messages are asynchronous where the platform allows it. On P and later it
 * calls createAsync by reflection; on earlier versions it tries the hidden constructor that takes
 * an async flag. If that constructor is missing, it falls back to a plain Handler.
 */
package app.mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Holds the dispatcher for the main looper and creates asynchronous [Handler]s,
 * falling back to a plain [Handler] where the asynchronous variant is unavailable.
 */
object MainThreadHandler {
    /**
     * Any exception while building the main-looper dispatcher leaves this null instead of failing
     * initialisation of the object.
     */
    private val mainThreadHandler: HandlerDispatcher? =
        kotlin.runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
    @Volatile private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        }

        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (noSuchMethodError: NoSuchMethodException) {
            // A plain Handler posts ordinary synchronous messages, so on this path the async
            // behaviour is lost.
            return Handler(looper)
        }

        // The arguments are the looper, no callback, and true for the async flag.
        return constructor.newInstance(looper, null, true)
    }
}
