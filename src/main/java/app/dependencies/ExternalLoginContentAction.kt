/*
 * When invoked, suspends until the pipeline state flow yields a non-null value, then returns
 * without using it.
 */
package app.dependencies

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class ExternalLoginContentAction(
  private val dependencies: EntryPointDependencies
) : suspend () -> Unit {
  override suspend fun invoke() {
    dependencies.getPipelineState().filterNotNull().first()
  }
}
