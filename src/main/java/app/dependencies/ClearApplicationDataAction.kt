/*
 * When invoked, emits a single Unit event on the dependencies' pageEventFlow.
 */
package app.dependencies

import kotlinx.coroutines.CoroutineScope

class ClearApplicationDataAction(
  private val dependencies: EntryPointDependencies
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    dependencies.pageEventFlow.emit(Unit)
  }
}
