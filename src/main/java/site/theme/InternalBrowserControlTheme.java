/*
 * Holds five int colours for browser controls and an optional icon style string, as an immutable
 * value that is compared, hashed and printed field by field.
 */
package site.theme;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InternalBrowserControlTheme {
    public final int backButtonColor;

    public final int forwardButtonColor;

    public final int externalButtonColor;

    public final int refreshButtonColor;

    public final int backgroundColor;

    /**
     * May be null; hashing counts null as 0, and equality treats two nulls as equal.
     */
    @Nullable
    public final String iconStyle;

    /**
     * Stores all values as given, with no checks.
     */
    public InternalBrowserControlTheme( int backButtonColor, int forwardButtonColor, int externalButtonColor,
            int refreshButtonColor, int backgroundColor, @Nullable String iconStyle) {
        this.backButtonColor = backButtonColor;
        this.forwardButtonColor = forwardButtonColor;
        this.externalButtonColor = externalButtonColor;
        this.refreshButtonColor = refreshButtonColor;
        this.backgroundColor = backgroundColor;
        this.iconStyle = iconStyle;
    }

    @NotNull
    public String toString() {
        // A null style prints as null.
        return "InternalBrowserControlTheme(backButtonColor=" + this.backButtonColor + ", forwardButtonColor=" + this.forwardButtonColor + ", externalButtonColor=" + this.externalButtonColor + ", refreshButtonColor=" + this.refreshButtonColor + ", backgroundColor=" + this.backgroundColor + ", iconStyle=" + this.iconStyle + ')';
    }

    /**
     * Folds the fields in order with the multiply-by-31 scheme; for example, all colours 0 and no
     * style give 0, and backButtonColor 1 with the rest 0 gives 31^5 = 28629151.
     */
    public int hashCode() {
        int result = Integer.hashCode(backButtonColor);
        result = result * 31 + Integer.hashCode(forwardButtonColor);
        result = result * 31 + Integer.hashCode(externalButtonColor);
        result = result * 31 + Integer.hashCode(refreshButtonColor);
        result = result * 31 + Integer.hashCode(backgroundColor);
        result = result * 31 + (iconStyle == null ? 0 : iconStyle.hashCode());
        return result;
    }

    /**
     * Equal for the same instance, or when all five colours match by == and the styles match by
     * null-safe equals; any other type gives false.
     */
    public boolean equals(@Nullable Object other) {
       if (this != other) {
          if (other instanceof site.theme.InternalBrowserControlTheme) {
            site.theme.InternalBrowserControlTheme that = (site.theme.InternalBrowserControlTheme)other;
             if (backButtonColor == that.backButtonColor && forwardButtonColor == that.forwardButtonColor && externalButtonColor == that.externalButtonColor && refreshButtonColor == that.refreshButtonColor && backgroundColor == that.backgroundColor && Intrinsics.areEqual(iconStyle, that.iconStyle)) {
                  return true;
               }
           }

           return false;
        } else {
           return true;
        }
    }
}
