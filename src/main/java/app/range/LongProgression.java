/*
 * Iterable of boxed longs from start to endInclusive with a step of 1, iterated by
 * LongProgressionIterator. The fields are public and final, and LongRange reads them directly for
 * contains, equals and hashCode.
 */
package app.range;

import java.util.Iterator;

public class LongProgression implements Iterable<Long> {
    public final long endInclusive;
    public final long start;
    public final long step;

    public LongProgression(long start, long end) {
        this.start = start;
        // moves the end onto the last element reachable from start with a step of 1
        if (start < end) {
            // With a divisor of 1 every remainder is 0, so diff is 0 and end keeps its given
            // value; for example, (3, 7) gives 3..7.
            long divisor = 1;
            long endMod = end % divisor;
            if (endMod < 0) {
                endMod += divisor;
            }
            long startMod = start % divisor;
            long diff = ((endMod - (startMod < 0 ? startMod + divisor : startMod)) % divisor);
            end -= diff < 0 ? diff + divisor : diff;
        }
        this.endInclusive = end;
        this.step = 1L;
    }

    @Override // java.lang.Iterable
    public final Iterator<Long> iterator() {
        return new LongProgressionIterator(this.start, this.endInclusive, this.step);
    }
}
