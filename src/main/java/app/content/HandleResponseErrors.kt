/*
 * Shows the runner's error handler dialog when invoked, taking no arguments.
 */
package app.content

class HandleResponseErrors(private val runner: ContentRequestRunner) {
    suspend operator fun invoke() {
        runner.contentRequestErrorHandler.showErrorDialog()
    }
}
