/*
 * Holds a coroutine context as a chain where each node keeps one element and the context to its
 * left. Lookup walks from the newest element leftward, fold starts at the leftmost end, and
 * removal rebuilds only the nodes above the removed element. Equality checks sizes, then that
 * every element of one chain is found in the other.
 */
package coroutines2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext
import java.io.Serializable

internal class CombinedContext(
	private val element: Element,
	private val left: CoroutineContext
) : CoroutineContext, Serializable {
	override operator fun <E : Element> get(key: Key<E>): E? {
		var cur = this
		while (true) {
			cur.element[key]?.let { return it }
			val next = cur.left
			if (next is CombinedContext) {
				cur = next
			} else {
				return next[key]
			}
		}
	}

	override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
		operation(left.fold(initial, operation), element)

	override fun minusKey(key: Key<*>): CoroutineContext {
		element[key]?.let { return left }
		val newLeft = left.minusKey(key)
		return when {
			// An unchanged tail means the key was absent, so this node is reused as it is.
			newLeft === left -> this
			newLeft === EmptyCoroutineContext -> element
			else -> CombinedContext(element, newLeft)
		}
	}

	private fun size(): Int {
		var cur = left
		// Starts at 2 for this node plus the non-combined tail, so two nested nodes over a tail
		// give 3.
		var size = 2
		while (true) {
			if (cur is CombinedContext) {
				size++
				cur = cur.left
			} else {
				return size
			}
		}
	}

	private fun contains(element: Element): Boolean =
		get(element.key) == element

	override fun equals(other: Any?): Boolean {
		return (this === other) || (other is CombinedContext && other.size() == size() && other.containsAll(this))
	}

	private fun containsAll(context: CombinedContext): Boolean {
		var cur = context
		while (true) {
			if (!contains(cur.element)) return false
			val next = cur.left
			if (next is CombinedContext) {
				cur = next
			} else {
				return contains(next as Element)
			}
		}
	}

	override fun hashCode(): Int = left.hashCode() + element.hashCode()

	override fun toString(): String = "[" + fold("") { acc, element ->
		if (acc.isEmpty()) element.toString() else "$acc, $element"
	} + "]"
}
