/*
 * Holds a top bar's background and text colours plus an optional icon style string, as an
 * immutable value with field-by-field equality and hashing.
 */
package site.theme;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TopNavigationBarTheme {
    public final int backgroundColor;

    public final int textColor;

    /**
     * Nullable; hashing uses 0 for null, and equality treats two nulls as equal.
     */
    @Nullable
    public final String iconStyle;

    public TopNavigationBarTheme(int backgroundColor, int textColor, @Nullable String iconStyle) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconStyle = iconStyle;
    }

    @NotNull
    public String toString() {
       return "TopNavigationBarTheme(backgroundColor=" + this.backgroundColor + ", textColor=" + this.textColor + ", iconStyle=" + this.iconStyle + ')';
    }

    /**
     * For example, background 1, text 0 and no style give 1 × 31 × 31 = 961.
     */
    public int hashCode() {
        int result = Integer.hashCode(backgroundColor);
        result = result * 31 + Integer.hashCode(textColor);
        result = result * 31 + (iconStyle == null ? 0 : iconStyle.hashCode());
        return result;
    }

    /**
     * Equal for the same instance, or when both colours match and the styles are null-safe equal.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TopNavigationBarTheme) {
                TopNavigationBarTheme that = (TopNavigationBarTheme)other;
                if (backgroundColor == that.backgroundColor && textColor == that.textColor && Intrinsics.areEqual(iconStyle, that.iconStyle)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
