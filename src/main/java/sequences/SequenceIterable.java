/*
 * Adapts a Sequence to Iterable so it works in a for-each loop, handing each iterator() call
 * straight to the sequence.
 */
package sequences;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object> {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
