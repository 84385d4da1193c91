/*
 * Lazy sequence that skips the first count elements of another sequence. Skipping happens inside
 * the first hasNext or next call of each iterator, not at construction. Each iterator() call
 * starts a new pass over the underlying sequence. drop folds consecutive drops into a single
 * wrapper over the original source whenever the summed count fits in an int.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class DropSequence<T> implements Sequence<T>, DroppableSequence<T> {
    public final int count;
    public final Sequence<T> sequence;

    public DropSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = (Sequence<T>) sequence;
        this.count = count;
        // A negative count is rejected. Zero is allowed and yields every element.
        if (count < 0) {
            StringBuilder sb = new StringBuilder("count must be non-negative, but was ");
            sb.append(count);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString().toString());
        }
    }

    @Override
    public final Sequence<T> drop(int count) {
        // For example, dropping 3 and then 4 gives one DropSequence over the original source with
        // a count of 7.
        int total = this.count + count;
        // a negative total means the sum overflowed, so this sequence is wrapped instead
        return total < 0 ? new DropSequence(this, count) : new DropSequence(this.sequence, total);
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator() {
            public int left;
            public final Iterator<T> iterator;

            {
                this.iterator = DropSequence.this.sequence.iterator();
                this.left = DropSequence.this.count;
            }

            @Override
            public final boolean hasNext() {
                // Consumes up to left elements once. After that left is 0 and the loop does
                // nothing. A source shorter than count ends with hasNext false.
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.hasNext();
            }

            @Override
            public final T next() {
                // Skips the same way as hasNext, so calling next without hasNext still skips
                // first.
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                // Throws from the underlying iterator when nothing remains after skipping.
                return this.iterator.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
