/*
 * Lazily applies a transformer to each element of another sequence during iteration. Nothing is
 * computed until next is called, and each next transforms exactly one source element. Iterators
 * are read-only, and each iterator() call starts a fresh pass over the source.
 */
package sequences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class MappedSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final Function1<T, R> transformer;

    public MappedSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        // Only the transformer is null-checked. A null source sequence fails later, when
        // iterator() is called.
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator() {
            public final Iterator<T> iterator;

            {
                this.iterator = MappedSequence.this.sequence.iterator();
            }

            @Override
            public final boolean hasNext() {
                // Delegates directly, so the mapped sequence has exactly as many elements as its
                // source.
                return this.iterator.hasNext();
            }

            @Override
            public final R next() {
                // The transformer runs again on every pass, so iterating twice calls it twice for
                // each element.
                return MappedSequence.this.transformer.invoke(this.iterator.next());
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
