/*
 * Runs one HTTP request through HttpRequestRunner and returns its body text and headers as an
 * ApiResponse. An IOException goes to ContentRequestErrorHandler and gives null, while other
 * exceptions propagate to the caller.
 */
package app.api.sequencer

import app.error.ContentRequestErrorHandler
import app.pagerefresh.HttpRequestParams
import app.pagerefresh.HttpRequestRunner
import java.io.IOException

class ApiRequestRunner(
  private val httpRequestRunner: HttpRequestRunner,
  private val contentRequestErrorHandler: ContentRequestErrorHandler
) {
  data class ApiResponse(
    val responseJson: String?,
    val headers: Map<String, List<String>>?
  )

  suspend fun run(
    request: HttpRequestParams
  ): ApiResponse? {
    try {
      val response = httpRequestRunner.executeRequest(request)
      // A reply without a body still yields an ApiResponse, with a null responseJson.
      val responseJson = response.body?.string()

      return ApiResponse(
        responseJson = responseJson,
        headers = response.headers.toMultimap()
      )
    } catch (exception: IOException) {
      contentRequestErrorHandler.onContentRequestError(exception, null)
    }

    return null
  }
}
