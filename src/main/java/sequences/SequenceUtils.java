/*
 * Turns an iterator into a sequence through an anonymous Sequence wrapped in a WrappedSequence.
 */
package sequences;

import extensions.CoroutineHelpers;

import f9.k_2;

import java.util.Iterator;

public class SequenceUtils extends CoroutineHelpers {

    public static <T> Sequence<T> asSequence(final Iterator<? extends T> it) {
        k_2.e(it, "<this>");
        Sequence sequence = new Sequence() {
            @Override
            public final Iterator iterator() {
                return it;
            }
        };
        // The anonymous sequence is never a WrappedSequence, so it is always wrapped. Its
        // iterator() returns the same iterator object every time, so a second pass sees only what
        // the first pass left.
        return !(sequence instanceof WrappedSequence) ? new WrappedSequence<>(sequence) : sequence;
    }

}
