/*
 * Walks an arithmetic progression of ints from first toward last by step, stopping once the value
 * equal to last has been returned. hasNextValue is the only end signal, and it drops only when
 * next lands exactly on end.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public boolean hasNextValue;
    public int next;
    public final int step;
    public final int end;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean nonEmpty = true;
        // With a positive step the progression is empty when first exceeds last; with any other
        // step it is empty when first is below last. Example: (5, 1, -2) yields 5, 3, 1.
        if (step > 0 ? first > last : first < last) {
            nonEmpty = false;
        }
        this.hasNextValue = nonEmpty;
        this.next = !nonEmpty ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        // Example (1, 3, 1): returns 1, 2, 3, then hasNext is false and a further call throws
        // NoSuchElementException.
        if (value != this.end) {
            this.next = this.step + value;
        } else if (this.hasNextValue) {
            this.hasNextValue = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
