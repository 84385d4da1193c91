/*
 * Static helpers for ranges: clamping a long, giving an IntRange a new step, and building a
 * half-open int range.
 */
package app.range;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;

public class RangeUtilsKt {
    public static long clampLong(long value) {
        // Values outside ±4611686018427387903 are pinned to the nearest bound, and values inside
        // pass unchanged.
        return Math.min(Math.max(value, -4611686018427387903L), 4611686018427387903L);
    }

    public static IntProgression withStep(IntRange intRange, int step) {
        Intrinsics.checkNotNullParameter(intRange, "<this>");
        boolean isPositive = step > 0;
        Integer boxedStep = step;
        Intrinsics.checkNotNullParameter(boxedStep, "step");
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
        }
        int rangeStep = intRange.getStep();
        if (rangeStep <= 0) {
            step = -step;
        }
        // fromClosedRange moves the last element onto one the step can reach; withStep(1..10, 4)
        // gives 1, 5, 9.
        return IntProgression.Companion.fromClosedRange(intRange.getFirst(), intRange.getLast(), step);
    }

    public static IntRange until(int from, int to) {
        // to - 1 would overflow for Integer.MIN_VALUE, so that case returns EMPTY; until(0, 3)
        // gives 0..2.
        return to <= Integer.MIN_VALUE ? IntRange.EMPTY : new IntRange(from, to - 1, 1);
    }
}
