/*
 * Invoked as a plain callback, it hands the clean-up to ClearApplicationDataAction on the shared
 * coroutine scope and returns without waiting.
 */
package app.dependencies

import kotlinx.coroutines.launch

/**
 * Runs once a session reset has cleared both cookie stores: tells the app that its data was
 * cleared (pageEventFlow), so the main screen loads the site afresh.
 */
class ResetCompletionHandler(private val dependencies: EntryPointDependencies) : () -> Unit {
    override fun invoke() {
        dependencies.coroutineScope.launch(block = ClearApplicationDataAction(dependencies))
    }
}
