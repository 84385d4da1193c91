/*
 * Reports whether the on-screen keyboard is shown as a cold Flow. A global layout listener checks
 * IME visibility on every layout pass, and cancelling the collector removes that listener.
 */
package activity

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

fun isSoftKeyboardVisible(view: View): Flow<Boolean> = callbackFlow {
    // Re-checks the IME visibility on every layout pass of the view tree
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        // send suspends, so each layout pass starts a coroutine in the flow's scope; the same
        // value can be sent repeatedly.
        launch {
            // Null root insets, as for a detached view, count as not visible.
            val isKeyboardVisible = ViewCompat.getRootWindowInsets(view)
                ?.isVisible(WindowInsetsCompat.Type.ime()) == true
            send(isKeyboardVisible)
        }
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    awaitClose {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
