/*
 * Durations are packed into one long whose lowest bit tags the unit, with the magnitude in the
 * remaining bits. plus and addComponents decode both operands by shifting right one bit. They add
 * in nanoseconds while the result fits and otherwise fall back to millisecond form through
 * DurationFactory.ofMillis. INFINITE and NEG_INFINITE absorb any finite operand.
 */
package duration;

import androidx.biometric.DurationFactory;

import app.range.LongRange;
import app.range.RangeUtilsKt;

// Raw values carry the unit in the lowest bit: set means milliseconds, clear means nanoseconds.
public final class Duration implements Comparable<Duration> {
    public static final int ZERO;
    public static final long INFINITE;
    public static final long NEG_INFINITE;

    // Adds a nanosecond component to a millisecond component.
    public static final long addComponents(long millis, long nanos) {
        long nanosPerMilli = 1000000;
        long nanosAsMillis = nanos / nanosPerMilli;
        long totalMillis = millis + nanosAsMillis;
        // Totals beyond ±4611686018426 ms cannot be expressed in nanoseconds without overflow, so
        // they are clamped and kept in millisecond form.
        if (!new LongRange(-4611686018426L, 4611686018426L).contains(totalMillis)) {
            return DurationFactory.ofMillis(RangeUtilsKt.clampLong(totalMillis));
        }
        int unit = DurationConstants.unit;
        return ((totalMillis * nanosPerMilli) + (nanos - (nanosPerMilli * nanosAsMillis))) << 1;
    }

    public static int getSign(long value) {
        int sign = 1;
        // A non-negative raw with the millisecond bit set returns 1. Every other raw returns the
        // sign of the long itself.
        if (value >= 0 && (((int) value) & 1) != 0) {
            int bitDifference = (((int) value) & 1) - (1 & (int) 0L);
            return value < 0 ? -bitDifference : bitDifference;
        }
        if (value < 0) {
            sign = -1;
        } else if (value == 0) {
            sign = 0;
        }
        return sign;
    }

    public static final boolean isInfinite(long value) {
        return value == INFINITE || value == NEG_INFINITE;
    }

    public static final long plus(long duration, long other) {
        if (isInfinite(duration)) {
            // Opposite signs are detected by the XOR of the two raws being negative.
            if (isInfinite(other) && (other ^ duration) < 0L) {
                throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
            }
            return duration;
        }
        if (isInfinite(other)) {
            return other;
        }
        int unitBit = ((int) duration) & 1;
        if (unitBit != (((int) other) & 1)) {
            // Mixed units: the millisecond operand is always passed first, with the nanosecond
            // operand second.
            return unitBit == 1 ? addComponents(duration >> 1, other >> 1) : addComponents(other >> 1, duration >> 1);
        }
        long sum = (duration >> 1) + (other >> 1);
        if (unitBit == 0) {
            // Nanosecond sums outside the range are divided down to whole milliseconds before
            // being re-encoded.
            if (!new LongRange(-4611686018426999999L, 4611686018426999999L).contains(sum)) {
                return DurationFactory.ofMillis(sum / 1000000);
            }
            int unit = DurationConstants.unit;
            return sum << 1;
        }
        if (!new LongRange(-4611686018426L, 4611686018426L).contains(sum)) {
            return DurationFactory.ofMillis(RangeUtilsKt.clampLong(sum));
        }
        int unit = DurationConstants.unit;
        return sum * 1000000 << 1;
    }

    // Instances hold no state, so any two of them compare as equal.
    @Override
    public int compareTo(Duration other) {
        return 0;
    }

    static {
        ZERO = 0;
        int unit = DurationConstants.unit;
        // The infinities are built from ±(2^62 − 1) milliseconds, the largest magnitude that
        // survives the one-bit shift.
        INFINITE = DurationFactory.ofMillis(4611686018427387903L);
        NEG_INFINITE = DurationFactory.ofMillis(-4611686018427387903L);
    }
}
