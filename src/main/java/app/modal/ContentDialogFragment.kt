/*
 * Hosts a modal content screen whose dependencies come from a registry keyed by the
 * "modalDependenciesRegistryId" argument. onAttach fetches the ModalDependencies entry and
 * onDismiss removes it, so anything that reads modalDependencies, including modalState and the
 * lazy toolbar model, must run after onAttach. onCreateView binds the screen model to its layout,
 * then collects the pipeline's current request id, resolves it and hands it to the request runner,
 * which calls updateToolbar. A failed request goes to the modal's error handler, and its id is
 * emitted as a cache clear action.
 */
package app.modal

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import app.content.ContentRequest
import content.stack.CacheAction
import app.dependencies.DependenciesHolder
import app.dependencies.PageController
import app.pipeline.ContentPipeline
import app.toolbar.LogoutAction
import app.toolbar.MenuAction
import app.toolbar.NoAction
import app.toolbar.RefreshAction
import app.toolbar.ToolbarViewModel
import app.webviewmodel.ContentViewModel
import app.webviewmodel.ScreenViewModel
import edu.thei.mobile.R
import renvitro.RenviTroCreator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import logging.Log2
import welbemex.kurogo.application.KurogoApplication

class ContentDialogFragment : DialogFragment() {

    companion object Finder {
        /**
         * Returns null when no fragment has the "content_dialog" tag or when the tagged fragment
         * is another type.
         */
        fun findFragment(activity: AppCompatActivity): ContentDialogFragment? {
            return activity.supportFragmentManager.fragments.firstOrNull { it.tag == "content_dialog" } as? ContentDialogFragment
        }
    }

    /**
     * Assigned in onAttach; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var modalDependencies: ModalDependencies
    private lateinit var entryPointDependencies: PageController

    /**
     * Reads through modalDependencies on each access, so it works only after onAttach.
     */
    val modalState: ContentPipeline
        get() = modalDependencies.contentRequestPipeline

    private val screenViewModel = ScreenViewModel()
    private val toolbarModel = app.webviewmodel.ContentViewModel()

    /**
     * Every dismiss uses the state-loss variant, so closing after the host has saved its state
     * does not throw.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    /**
     * The toolbar's navigation action (back, close or none), set by updateToolbar.
     */
    private val navigationAction = MediatorLiveData<MenuAction>().apply { value = NoAction.EMPTY }

    /**
     * Lazy because it reads modalDependencies.siteTheme, which exists only after onAttach;
     * onCreateView first touches it.
     */
    private val toolbarViewModel: ToolbarViewModel by lazy {
        ToolbarViewModel(
            ToolbarFlow(modalDependencies.siteTheme),
            navigationAction,
            emptyFlow<Any>()
        ).apply {
            visible.setValue(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops this modal's registry entry when it closes; a missing argument makes the !! throw.
        val id = entryPointDependencies.modals.entries.remove(
            requireArguments().getString("modalDependenciesRegistryId")!!
        )
        Log2.info("Cleared ID ${requireArguments().getString("modalDependenciesRegistryId")!!}")
        modalDependencies.onDismiss?.invoke()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        entryPointDependencies =
            DependenciesHolder.INSTANCE.getDependencies(context.applicationContext as KurogoApplication)
        // The nullable cast lets an unknown key be logged before the !! below throws a
        // NullPointerException.
        val id = entryPointDependencies.modals.entries[requireArguments().getString("modalDependenciesRegistryId")!!] as ModalDependencies?
        if (id == null) {
            Log2.error("ID ${requireArguments().getString("modalDependenciesRegistryId")!!} not registered")
        }
        modalDependencies = id!!
        modalDependencies.onAttached.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.modal_content_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both values are set before inflation so the bound layout sees them from the first bind.
        screenViewModel.apply {
            messages.setValue(toolbarViewModel)
            items.setValue(toolbarModel)
        }

        val view = RenviTroCreator.inflateBoundView(
            inflater.context,
            screenViewModel.layoutId,
            screenViewModel,
            container,
            viewLifecycleOwner

        )

        // Scoped to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a request still running when a newer id arrives.
            modalState.pipeline.currentRequest.collectLatest { id ->
                try {
                    val resolved = modalDependencies.contentRequestViewModelLookup.resolve(id)
                    val hasComposableContent = modalDependencies.contentRequestRunner.runRequest(
                        resolved,
                        toolbarModel,
                        modalState,
                        { it == modalState },
                        { view.findViewById(R.id.screen_view_model_custom_view) },
                        ::updateToolbar
                    )
                    // Nothing was shown: close the dialog
                    if (
                        !hasComposableContent &&
                        (screenViewModel.items.value as? ContentViewModel)?.content?.value == null
                    ) {
                        dismissAllowingStateLoss()
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation by collectLatest or by the lifecycle is not
                    // reported as a request error.
                    throw e
                } catch (e: Throwable) {
                    onErrorWithRequest(e) {
                        // The failed id is wrapped in a one-element list for the clear action.
                        val i = listOf(id)
                        modalDependencies.contentRequestViewModelLookup.requests.emit(CacheAction.ClearAction(i))
                    }
                }
            }
        }

        return view
    }

    // The request runs inside the modal's error handler; the dialog closes once the stack is empty
    private fun onErrorWithRequest(error: Throwable, request: suspend () -> Unit) {
        // Launched on the lifecycle scope, not inside the failing block, so a newer id cancelling
        // collectLatest does not cancel error handling.
        viewLifecycleOwner.lifecycleScope.launch {
            modalDependencies.contentRequestErrorHandler.onContentRequestError(error) {
                request()
                // For example, if the stack has 0 entries after the request runs, nothing is left
                // to show and the dialog closes.
                if (modalState.stack.sizeFlow.value == 0) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Called by the request runner with the title; the navigation action is derived from the top
     * entry of the stack.
     */
    private fun updateToolbar(id: String) {
        val stack = modalState.stack
        val result = stack.state.value?.stack?.lastOrNull()
        val request = result as? ContentRequest
        // Prefers the ContentRequest's renviTro and otherwise uses the entry's item; an empty
        // stack gives null.
        val mode = request?.renviTro ?: result?.item
        // True only for the exact value "internal"; a null mode gives false.
        val noToolbar = mode?.getFirstParam("_renvitro_nativebrowser") == "internal"

        toolbarViewModel.apply {
            title.setValue(id)
            // Three cases: an "internal" entry gets RefreshAction around DismissAction; otherwise
            // a stack of 2 entries gets LogoutAction and a stack of 1 gets NoAction.EMPTY.
            val closeable = if (noToolbar) {
                RefreshAction(DismissAction(this@ContentDialogFragment))
            }
            else {
                if (stack.sizeFlow.value > 1) {
                    LogoutAction { stack.isActive() }
                }
                else { NoAction.EMPTY }
            }
            this@ContentDialogFragment.navigationAction.setValue(closeable)
        }
    }
}
