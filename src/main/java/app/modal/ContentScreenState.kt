/*
 * Keeps one content modal at a time for each instance: show either pushes onto the stack of the
 * attached ContentDialogFragment or builds a new fragment through createDialogFragment. A new
 * modal gets its own pipeline, a registry entry keyed by a random id carried in the fragment's
 * arguments, and a deferred that completes when the fragment attaches. The dialog field links the
 * two paths, and the registry entry's dismiss callback clears it.
 */
package app.modal

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.content.ContentRequest
import app.content.ContentRequestRunner
import app.error.ContentRequestErrorHandler
import app.pipeline.ContentPipeline
import content.stack.ContentRequestViewModelLookup
import content.stack.ContentStack
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import site.theme.SiteTheme
import timber.log.Timber

/**
 * Presents content in a modal over the tabs (the in-app browser, the user menu's pages): the first
 * request opens a ContentDialogFragment with its own pipeline; while that modal is open, further
 * requests go onto its stack. The container builds one for the content modal and one for the
 * favourites modal.
 */
class ContentScreenState(
    private val scope: CoroutineScope,
    private val activity: suspend () -> AppCompatActivity,
    private val siteTheme: Flow<SiteTheme?>,
    /** The registry (modal id -> ModalDependencies) that each ContentDialogFragment reads on attach. */
    private val modals: ModalStateHolder,
    private val createModalPipeline: (ContentRequest) -> ContentPipeline,
    private val contentRequestErrorHandler: ContentRequestErrorHandler,
    private val contentRequestRunner: ContentRequestRunner,
    private val contentRequestViewModelLookup: ContentRequestViewModelLookup,
) {
    /** The modal shown now; null when none is (cleared when it is dismissed). */
    @JvmField
    var dialog: DialogFragment? = null

    /** Shows [request] in the modal, opening the modal first when none is shown. */
    fun show(request: ContentRequest) {
        // Runs on the main thread because it reads the fragment's isAdded state and changes its
        // stack.
        scope.launch(Dispatchers.Main) {
            try {
                val shown = dialog as? ContentDialogFragment
                // A modal that was dismissed or is not yet attached counts as absent, so a new one
                // is opened.
                if (shown != null && shown.isAdded) {
                    shown.modalState.stack.applyManipulation(ContentStack.StackManipulation.PushOrReplace(request))
                } else {
                    createDialogFragment(request)
                }
            } catch (e: Throwable) {
                // Failures from either branch, including the wait for the activity, go to the
                // error handler with null as its second argument.
                contentRequestErrorHandler.onContentRequestError(e, null)
            }
        }
    }

    /**
     * Registers the modal's dependencies under a fresh id, shows a ContentDialogFragment for them on
     * the current activity and, once it is attached, puts [request] on the modal's stack (the
     * fragment shows the top of that stack).
     */
    suspend fun createDialogFragment(request: ContentRequest): ContentDialogFragment {
        val pipeline = createModalPipeline(request)
        val id = UUID.randomUUID().toString()
        val fragment = ContentDialogFragment()
        // The fragment looks up its dependencies by this id in the registry, so the entry is
        // stored before the fragment is shown.
        fragment.arguments = Bundle().apply { putString("modalDependenciesRegistryId", id) }
        val attached = CompletableDeferred<ContentDialogFragment>()
        @Suppress("UNCHECKED_CAST")
        (modals.entries as MutableMap<String, ModalDependencies>)[id] =
            ModalDependencies(
                siteTheme,
                pipeline,
                contentRequestErrorHandler,
                AttachedAction({ attachedFragment: ContentDialogFragment -> attached.complete(attachedFragment); Unit }, fragment),
                {
                    // The field is cleared only while it still points at this fragment, so
                    // dismissing an older modal never drops a newer one.
                    if (dialog === fragment) {
                        dialog = null
                    }
                },
                contentRequestRunner,
                contentRequestViewModelLookup,
            )
        dialog = fragment
        val owner = activity()
        // Switches to Main explicitly because this function is public and may be called from any
        // dispatcher, not only from show.
        withContext(Dispatchers.Main) {
            Timber.d("ContentScreenState: showing modal %s", id)
            fragment.show(owner.supportFragmentManager, "content_dialog")
        }
        // Suspends until AttachedAction hands over the attached fragment; only then is the request
        // pushed onto the modal's stack.
        attached.await()
        pipeline.stack.applyManipulation(ContentStack.StackManipulation.PushOrReplace(request))
        return fragment
    }
}
