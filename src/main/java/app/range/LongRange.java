/*
 * Closed long range start..endInclusive with step 1, adding membership, value equality and a text
 * form. As in IntRange, all empty ranges (start above endInclusive) are equal and share the hash
 * -1.
 */
package app.range;

public final class LongRange extends LongProgression {
    static {
        new LongRange(1L, 0L);
    }

    public LongRange(long start, long end) {
        super(start, end);
    }

    public final boolean contains(long value) {
        // Inclusive at both ends: 3..5 contains 3 and 5 but not 6.
        return this.start <= value && value <= this.endInclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            long first = this.start;
            long last = this.endInclusive;
            // Two empty ranges count as equal whatever their endpoints; for example, 5..1 equals
            // 9..0.
            if (first > last) {
                LongRange longRange = (LongRange) obj;
                if (longRange.start > longRange.endInclusive) {
                    return true;
                }
            }
            LongRange longRange2 = (LongRange) obj;
            if (first != longRange2.start || last != longRange2.endInclusive) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long first = this.start;
        long last = this.endInclusive;
        if (first <= last) {
            // Each long is folded to an int by xoring its high and low halves, then the two are
            // combined as first*31 + last, so 2..5 gives 67.
            return (int) ((last >>> 32) ^ last) + ((int) ((first >>> 32) ^ first) * 31);
        }
        return -1;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
