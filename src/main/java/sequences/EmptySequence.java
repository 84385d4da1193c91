/*
 * Shared sequence with no elements. Its iterator reports no elements, and drop returns the same
 * instance for any count, negative included, without checking it.
 */
package sequences;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class EmptySequence implements Sequence, DroppableSequence {
    public static final EmptySequence instance = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return CollectionsKt.emptyList().iterator();
    }

    @Override
    public final Sequence drop(int count) {
        return instance;
    }
}
