package app.dependencies

import cb.n
import q9.k0_2

class ExternalLoginContentAction(
  private val dependencies: EntryPointDependencies
) : suspend () -> Unit {
  override suspend fun invoke() {
    k0_2(dependencies.getPipelineState()).n()
  }
}
