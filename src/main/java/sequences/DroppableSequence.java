/*
 * A sequence that can return a new sequence with its first count elements skipped.
 */
package sequences;

public interface DroppableSequence<T> extends Sequence<T> {
    Sequence<T> drop(int count);
}
