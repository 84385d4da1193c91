/*
 * Shows a Material snackbar on the activity returned by a suspending producer. Each call to show
 * resolves the activity, then moves to the main thread to pick a parent view and build the
 * snackbar. It then anchors the snackbar, optionally adds a progress spinner and an action, and
 * displays it. The snackbar is returned wrapped in a TransientMessage.
 */
package snackbar

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

import androidx.appcompat.app.AppCompatActivity
import edu.thei.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The producer is called once per show, before the switch to the main thread; anchorId is
 * optional.
 */
class TransientMessageHelper(
    private val producer: suspend () -> AppCompatActivity,
    private val anchorId: Int?
) {

    data class Action(
        val message: String?,
        val execute: () -> Unit
    )

    data class Config(
        val message: String? = null,
        val isProgress: Boolean = false,
        val length: Length = Indefinite,
        val action: Action? = null
    )

    /**
     * A spinner and an action can both be added, and either alone still has an effect.
     */
    private fun applyConfig(snackbar: Snackbar, config: Config) {
        // Progress
        if (config.isProgress) {
            val root = snackbar.view
            // The spinner goes into the layout that holds the message text; if that text view or
            // its ViewGroup parent is missing, no spinner is added.
            val contentLayout: ViewGroup? = root.findViewById<View>(R.id.snackbar_text)?.parent as? ViewGroup

            contentLayout?.let {
                val spinnerView = LayoutInflater
                    .from(snackbar.context)
                    .inflate(R.layout.snackbar_progress_spinner, contentLayout, false)
                val spinnerImageView: ImageView? = spinnerView.findViewById(R.id.progress_spinner)
                val animatedDrawable: AnimationDrawable? = spinnerImageView?.drawable as? AnimationDrawable
                animatedDrawable?.start()
                // Inserting at index 0 puts the spinner ahead of the text.
                contentLayout.addView(spinnerView, 0)
            }
        }

        // Callback
        val action = config.action
        if (action != null) {
            val callback = View.OnClickListener { action.execute() }
            snackbar.setAction(action.message, callback)
        }
    }

    suspend fun show(config: Config): TransientMessage {
        val activity = producer()
        // The when is exhaustive because Length is sealed with exactly two objects.
        val duration = when (config.length) {
            Indefinite -> Snackbar.LENGTH_INDEFINITE
            Long -> Snackbar.LENGTH_LONG
        }

        return withContext(Dispatchers.Main) {
            // A null message is shown as an empty string.
            val result = config.message ?: ""

            val seedView: View? = activity.findViewById(android.R.id.content)
            var parentView: View? = seedView
            var floatingParent: ViewGroup? = null

            // Walk up to the nearest CoordinatorLayout, or the content FrameLayout as a fallback
            while (parentView != null) {

                if (parentView is CoordinatorLayout) {
                    floatingParent = parentView
                    break
                } else if (parentView is FrameLayout) {
                    // The walk starts at the content view, so a content FrameLayout stops it on
                    // the first step; other FrameLayouts are kept only as a fallback while the
                    // walk continues upward.
                    if (parentView.id == android.R.id.content) {
                        floatingParent = parentView
                        break
                    } else {
                        floatingParent = parentView
                    }
                }

                if (parentView != null) {
                    val parent = parentView.parent
                    parentView = if (parent is View) parent else null
                }
            }

            // This throws IllegalArgumentException outside the try below, so it propagates to the
            // caller of show.
            val parent = requireNotNull(floatingParent) {
                "No suitable parent found from the given view. Please provide a valid view."
            }

            val snackbar = Snackbar.make(parent, result, duration)

            snackbar.duration = duration

            try {
                anchorId?.let { snackbar.setAnchorView(it) }
                applyConfig(snackbar, config)
                snackbar.show()
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Unable to show transient message")
            }

            TransientMessage(snackbar)
        }
    }

    sealed class Length
    object Indefinite : Length()
    object Long : Length()
}
