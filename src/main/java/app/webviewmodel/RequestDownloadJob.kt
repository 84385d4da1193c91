/*
 * Defers one download request for a fixed URL to the view model.
 */
package app.webviewmodel

internal class RequestDownloadJob(
    private val viewModel: WebViewViewModel,
    private val url: String
) {
    suspend operator fun invoke() {
        viewModel.makeDownloadRequest(url)
    }
}
