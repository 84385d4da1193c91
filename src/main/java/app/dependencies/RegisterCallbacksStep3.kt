/*
 * When invoked, emits the UpdatedContentMessageRequest given at construction on the dependencies'
 * contentSelectionFlow, emitting that same request on every invocation.
 */
package app.dependencies

import app.pagerefresh.UpdatedContentMessageRequest
import kotlinx.coroutines.CoroutineScope

class RegisterCallbacksStep3(
  private val dependencies: EntryPointDependencies,
  private val callbackTarget: UpdatedContentMessageRequest
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    dependencies.contentSelectionFlow.emit(callbackTarget)
  }
}
