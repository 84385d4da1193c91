package content.stack

import app.content.ActivationCondition
import app.content.ContentRequestResult
import app.content.ContentStackManipulation
import app.navigation.NavigationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope

/**
 * Maintains [ContentRequestResult]s as a stack. Allows for pushing new requests to the stack and
 * automatically notifies its size based on it's contained requests.
 */
class ContentStack(
    private val coroutineScope: GlobalScope,
    private val store: NavigationHandler,
) : ActivationCondition {

    /**
     * removed holds the dropped entries in stack order; newStack holds the entries kept.
     */
    private data class PopResult(val removed: List<ContentRequestResult>, val newStack: List<ContentRequestResult>)

    sealed class StackManipulation {
        data class PushOrReplace(val newContentRequest: ContentRequestResult) : StackManipulation()
        object Pop : StackManipulation()
        data class UpdateNavigationParent(
            val contentRequest: ContentRequestResult,
            val navigationParent: String,
        ) : StackManipulation()
    }

    /**
     * Current state of this [ContentStack], flagged by the type of manipulation that lead to it.
     */
    val state = MutableStateFlow<LocationProvider?>(null)

    /** Empties the stack, back to the state it starts in (a modal's stack when the modal is dismissed). */
    fun clear() {
        state.value = null
    }
    /**
     * Null states are filtered out, so collectors see only real stack states.
     */
    private val stackFlow = state.asSharedStackFlow(coroutineScope)

    /**
     * [StateFlow] holding the current size of this [ContentStack]. Only emits when the size changes.
     */
    val sizeFlow: StateFlow<Int> = state.asStackSizeFlow().stateIn(coroutineScope, SharingStarted.Eagerly, 0)

    /**
     * [StateFlow] holding the current stack of [ContentRequestResult]s as list.
     */
    private val stackListFlow: Flow<List<ContentRequestResult>> =
        stackFlow.mapToStackFlow().stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Returns true only when more than one entry is on the stack. The pop runs in a launched
     * coroutine, so the stack may still be unchanged when this returns.
     */
    override fun isActive(): Boolean =
        sizeFlow.value.also {
            if (it > 1) {
                coroutineScope.launch { applyManipulation(StackManipulation.Pop) }
            }
        } > 1

    /**
     * True while the stack holds at most its root entry, so there is nothing to go back to.
     */
    fun isAtRoot(): Boolean = sizeFlow.value <= 1

    /**
     * Allows to push a new [ContentRequestResult] directly to this [ContentStack].
     */
    suspend fun pushContent(request: ContentRequestResult) {
        // Only replace, pop and pop-to-entry items change the stack here; every other item is
        // ignored.
        when (request.mode) {
            is ContentStackManipulation.ReplaceStackManipulation,
            is ContentStackManipulation.PopStackManipulation,
            is ContentStackManipulation.PopStackToEntry ->
                applyManipulation(StackManipulation.PushOrReplace(request))
            else -> {}
        }
    }

    /**
     * Updates the navigation parent of the request currently on top of this [ContentStack].
     */
    fun updateNavigationParentOfCurrentContent(navigationParent: String) {
        // Reads the top request inside the coroutine, so it uses the state at execution time;
        // nothing happens while the stack is empty.
        coroutineScope.launch {
            state.value?.request?.let {
                applyManipulation(StackManipulation.UpdateNavigationParent(it, navigationParent))
            }
        }
    }

    /**
     * Allows pushing a new [ContentRequestResult] to this [ContentStack] or popping the last [ContentRequestResult].
     *
     * @param manipulation [StackManipulation] to apply to this [ContentStack].
     */
    suspend fun applyManipulation(manipulation: StackManipulation) {
        // Before the first manipulation there is no state, so this treats the stack as empty.
        val stack = state.value?.stack.orEmpty()
        state.value = when (manipulation) {
            is StackManipulation.PushOrReplace -> {
                val request = manipulation.newContentRequest
                when {
                    // A request with the same mode as the top entry replaces it: [a, b] plus c
                    // with b's mode gives [a, c], with b removed.
                    request.item == stack.lastOrNull()?.item ->
                        pushEntry(request, stack.dropLast(1)).copy(removed = stack.takeLast(1))
                    // Clears the whole stack and leaves only this request.
                    request.mode is ContentStackManipulation.PopStackManipulation ->
                        pushEntry(request, emptyList()).copy(removed = stack)
                    request.mode is ContentStackManipulation.PopStackToEntry -> {
                        // popping to an entry is not supported while entries are on the stack
                        if (stack.isNotEmpty()) throw NullPointerException()
                        pushEntry(request, stack)
                    }

                    // Above- or below-content requests drop everything from the parent's index
                    // onward, then go on top.
                    request.item.hasAbsoluteNavigationParent() || request.item.isNavigationParentSpecial() -> {
                        // Any mode that is above or below content is required to have a navigation
                        // parent here.
                        val navigationParentType = request.item.getNavigationParent()!!
                        val parentIndex = store.computeIndex(request, navigationParentType, stack)
                        val popEntries = splitStack(stack, parentIndex)
                        LocationProvider(
                            LocationProvider.Type.PUSH_OR_REPLACE,
                            request,
                            removed = popEntries.removed,
                            stack = popEntries.newStack + request
                        )
                    }

                    else -> pushEntry(request, stack)
                }
            }
            is StackManipulation.UpdateNavigationParent -> {
                val parentIndex = store.computeIndex(
                    manipulation.contentRequest, manipulation.navigationParent, stack
                )
                val popEntries = splitStack(stack, parentIndex)
                LocationProvider(
                    LocationProvider.Type.PUSH_OR_REPLACE,
                    manipulation.contentRequest,
                    removed = popEntries.removed,
                    stack = popEntries.newStack + manipulation.contentRequest
                )
            }
            StackManipulation.Pop -> {
                // The root entry is never popped, so a stack of one entry or none stays as it is.
                if (stack.size <= 1) return
                // Splitting at the last index removes only the top entry.
                val entriesToPop = splitStack(stack, stack.lastIndex)
                LocationProvider(
                    LocationProvider.Type.POP,
                    entriesToPop.newStack.last(),
                    removed = entriesToPop.removed,
                    stack = entriesToPop.newStack
                )
            }
        }
    }

    companion object {
        private fun Flow<LocationProvider?>.asStackSizeFlow(): Flow<Int> = StackSizeFlow(this)

        private fun Flow<LocationProvider>.mapToStackFlow(): Flow<List<ContentRequestResult>> = StackFlow(this)

        /**
         * @param stack Stack that can be manipulated.
         * @param index The index to split the stack from.
         */
        private fun splitStack(
            stack: List<ContentRequestResult>,
            index: Int,
        ): PopResult {
            // An index past the end removes nothing. For [a, b, c, d] with index 1, three entries
            // are taken from the end, so [b, c, d] is removed and [a] is kept. An index of 0 or
            // below removes every entry.
            if (stack.lastIndex < index) return PopResult(emptyList(), stack)
            val removedEntries = stack.takeLast(stack.lastIndex - index + 1)
            // Kept entries are those not equal to any removed entry.
            val newStack = stack.dropLast(removedEntries.size)
            return PopResult(removedEntries, newStack)
        }

        /**
         * Shared lazily, so upstream collection begins only with the first subscriber.
         */
        private fun Flow<LocationProvider?>.asSharedStackFlow(scope: CoroutineScope): SharedFlow<LocationProvider> =
            filterNotNull().shareIn(scope, SharingStarted.Lazily)

        private fun pushEntry(request: ContentRequestResult, list: List<ContentRequestResult>): LocationProvider {
            return LocationProvider(
                LocationProvider.Type.PUSH_OR_REPLACE,
                request,
                removed = emptyList(),
                stack = list.plus(request)
            )
        }
    }
}
