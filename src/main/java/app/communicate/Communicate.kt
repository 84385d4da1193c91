package app.communicate

import cc.t_2
import dc.b_2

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
    val httpUrl = t_2.a_2().apply { d(null, this@appendPathSegments) }.a()
    return httpUrl.f().apply {
        var currentIndex = 0
        // Uses <= so a trailing slash still produces one final empty segment; "a/b/" yields "a",
        // "b" and "".
        while (currentIndex <= pathSegments.length) {
            // Splits on either slash or backslash and falls back to the full length when neither
            // remains.
            val slashIndex = b_2.f(pathSegments, currentIndex, "/\\", pathSegments.length)
            val segmentEncoded = pathSegments.substring(currentIndex, slashIndex)
            e(
                segmentEncoded,
                0,
                segmentEncoded.length,
                slashIndex < pathSegments.length,
                false,
            )
            // Skips the separator character itself before looking for the next segment.
            currentIndex = slashIndex + 1
        }
    }.a().i
}
