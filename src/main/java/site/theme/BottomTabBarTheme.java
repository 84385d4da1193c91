/*
 * Holds the bottom tab bar's int colours, for the bar, its top border, its items and its badge, as
 * an immutable value that is compared, hashed and printed field by field.
 */
package site.theme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BottomTabBarTheme {
    public final int backgroundColor;

    public final int topBorderColor;

    public final int selectedItemColor;

    public final int unselectedItemColor;

    public final int badgeBackgroundColor;

    public final int badgeTextColor;

    /**
     * Stores each colour as given, with no range or format check.
     */
    public BottomTabBarTheme(int backgroundColor, int topBorderColor, int selectedItemColor, int unselectedItemColor,
             int badgeBackgroundColor, int badgeTextColor) {
        this.backgroundColor = backgroundColor;
        this.topBorderColor = topBorderColor;
        this.selectedItemColor = selectedItemColor;
        this.unselectedItemColor = unselectedItemColor;
        this.badgeBackgroundColor = badgeBackgroundColor;
        this.badgeTextColor = badgeTextColor;
    }

    @NotNull
    public String toString() {
       // Prints the colours as signed decimal ints in declaration order.
       return "BottomTabBarTheme(backgroundColor=" + this.backgroundColor + ", topBorderColor=" + this.topBorderColor + ", selectedItemColor=" + this.selectedItemColor + ", unselectedItemColor=" + this.unselectedItemColor + ", badgeBackgroundColor=" + this.badgeBackgroundColor + ", badgeTextColor=" + this.badgeTextColor + ')';
    }

    /**
     * Folds the six fields in declaration order with the multiply-by-31 scheme, wrapping on
     * overflow; for example, backgroundColor 1 with all other colours 0 gives 31^5 = 28629151, and
     * all zeros give 0.
     */
    public int hashCode() {
        int result = Integer.hashCode(backgroundColor);
        result = result * 31 + Integer.hashCode(topBorderColor);
        result = result * 31 + Integer.hashCode(selectedItemColor);
        result = result * 31 + Integer.hashCode(unselectedItemColor);
        result = result * 31 + Integer.hashCode(badgeBackgroundColor);
        result = result * 31 + Integer.hashCode(badgeTextColor);
        return result;
    }

    /**
     * Equal when the other object is the same instance, or a BottomTabBarTheme whose six colours
     * all match; null or any other type gives false.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof site.theme.BottomTabBarTheme) {
                site.theme.BottomTabBarTheme that = (site.theme.BottomTabBarTheme)other;
                if (backgroundColor == that.backgroundColor
                        && topBorderColor == that.topBorderColor
                        && selectedItemColor == that.selectedItemColor
                        && unselectedItemColor == that.unselectedItemColor
                        && badgeBackgroundColor == that.badgeBackgroundColor
                        && badgeTextColor == that.badgeTextColor) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
