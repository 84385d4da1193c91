package app.communicate

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The caller supplies the transport, so the fetch can be swapped; a parse failure also ends up as
 * a failed Result.
 */
suspend fun CommunicateConnection.messagesForDevice(block: suspend (CommunicateRequest) -> Result<String>): Result<MessagesResponse> {
    val communicateUrl = url
      .appendPathSegments("devices/android/$deviceId/messages")
    val communicateRequest = CommunicateRequest(communicateUrl, token)

    // mapCatching leaves a failed fetch untouched and only parses a successful body.
    return block(communicateRequest).mapCatching {
        MessagesResponse.MessagesParser.parse(it)
    }
}

fun String.appendPathSegments(pathSegments: String): String {
    val httpUrl = this.toHttpUrl()
    // addPathSegments splits on either slash or backslash; a trailing slash still produces one
    // final empty segment, so "a/b/" yields "a", "b" and "".
    return httpUrl.newBuilder().addPathSegments(pathSegments).build().toString()
}
