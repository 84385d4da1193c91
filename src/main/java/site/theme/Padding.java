/*
 * Represents an immutable four-sided inset in int units, ordered top, end, bottom, start, with
 * value equality and a second constructor that accepts nullable floats.
 */
package site.theme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Padding {
    public final int top;
    public final int end;
    public final int bottom;
    public final int start;

    /**
     * Takes the sides clockwise from the top when end lies on the right: top, end, bottom, start.
     */
    public Padding(int top, int end, int bottom, int start) {
        this.top = top;
        this.end = end;
        this.bottom = bottom;
        this.start = start;
    }

    @NotNull
    public String toString() {
      return "Padding(top=" + this.top + ", end=" + this.end + ", bottom=" + this.bottom + ", start=" + this.start + ')';
    }

    /**
     * For example, Padding(1, 0, 0, 0) hashes to 31^3 = 29791.
     */
    public int hashCode() {
        int result = Integer.hashCode(top);
        result = result * 31 + Integer.hashCode(end);
        result = result * 31 + Integer.hashCode(bottom);
        result = result * 31 + Integer.hashCode(start);
        return result;
    }

    /**
     * Equal when the other object is a Padding with all four sides matching.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof Padding) {
                Padding that = (Padding)other;
                if (top == that.top && end == that.end && bottom == that.bottom && start == that.start) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    // Missing sides default to 0
    public Padding(Float top, Float end, Float bottom, Float start) {
        // intValue truncates toward zero, so 7.9 becomes 7 and -1.5 becomes -1.
        this(top != null ? top.intValue() : 0,
             end != null ? end.intValue() : 0,
             bottom != null ? bottom.intValue() : 0,
             start != null ? start.intValue() : 0);
    }
}
