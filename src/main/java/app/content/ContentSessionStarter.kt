/*
 * For each selected tab index, launches the pipeline factory's active-index update with false in
 * that factory's own scope.
 */
package app.content

import kotlinx.coroutines.launch

class ContentSessionStarter(
    private val initializer: ContentInitializer,
) : suspend (Int) -> Unit {
    override suspend operator fun invoke(value: Int) {

        val controller = initializer.pipelineFactory
        controller.scope.launch { controller.updateActiveIndex(value, false) }

    }
}
