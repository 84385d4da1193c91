/*
 * A snapshot that a content stack publishes after each manipulation. equals is identity, so two
 * states with equal fields still count as different. hashCode stays the data-class one, which
 * identical objects always share.
 */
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

    /** Each manipulation is a state of its own: a forced request that replaces its equal still reaches the collectors. */
    override fun equals(other: Any?) = this === other
}
