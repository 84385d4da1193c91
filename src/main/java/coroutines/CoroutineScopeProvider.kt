package coroutines

import kotlinx.coroutines.CoroutineScope

/**
 * The scope handed to the long-lived helpers (downloads, user menu): it runs their coroutines in
 * the given scope, usually the app's own, so they live as long as it does.
 */
class CoroutineScopeProvider(scope: CoroutineScope) : CoroutineScope by scope
