/*
 * Adapts the requester's settings round trip to a suspend lambda taking a CoroutineScope, so it
 * can be passed straight to a launch; the scope argument itself is unused.
 */
package activity

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * The work of the location-services dialog's "settings" button, launched on the dialog's scope:
 * opens the location settings, waits for the user to come back, then releases every caller
 * waiting on [deferred].
 */
class EnableSettingsAction(
    private val requester: EnableLocationServiceRequester,
    private val deferred: CompletableDeferred<Unit>,
) : suspend (CoroutineScope) -> Unit {

    /** As the dialog's click listener builds it: a coroutine body not yet bound to a completion. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        requester: EnableLocationServiceRequester,
        deferred: CompletableDeferred<Unit>,
        completion: Continuation<*>?,
    ) : this(requester, deferred)

    override suspend fun invoke(scope: CoroutineScope) {
        // The deferred is handed on rather than completed here, so the waiting callers resume only
        // when the requester finishes with it.
        requester.openSettingsAndComplete(deferred)
    }
}
