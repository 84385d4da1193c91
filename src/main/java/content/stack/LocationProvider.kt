package content.stack

import app.content.ContentRequestResult

/**
 * One state of a [ContentStack]: the manipulation that led to it, the request it was about, the
 * entries it removed and the entries now on the stack (bottom first).
 */
data class LocationProvider(
    val type: Type,
    val request: ContentRequestResult,
    val removed: List<ContentRequestResult>,
    val stack: List<ContentRequestResult>,
) {
    enum class Type {
        PUSH_OR_REPLACE,
        POP,
    }
}
