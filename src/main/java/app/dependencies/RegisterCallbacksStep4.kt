/*
 * When invoked, emits the PageRefreshOptions given at construction on the dependencies'
 * contentStackFlow, emitting that same object on every invocation.
 */
package app.dependencies

import app.pagerefresh.PageRefreshOptions
import kotlinx.coroutines.CoroutineScope

class RegisterCallbacksStep4(
  private val dependencies: EntryPointDependencies,
  private val callbackTarget: PageRefreshOptions
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    dependencies.contentStackFlow.emit(callbackTarget)
  }
}
