/*
 * Bundles a site's whole theme: a content background colour, a base font size and five component
 * themes. It keeps them immutably and defines equality, hashing and its text form by delegating to
 * each component.
 */
package site.theme;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SiteTheme {
    public final int contentBackgroundColor;
    public final int baseFontSize;
    @NotNull public final TopNavigationBarTheme topNavigationBarTheme;
    @NotNull public final BottomTabBarTheme bottomTabBarTheme;
    @NotNull public final MenuStyle userMenuTheme;
    @NotNull public final NavigationMenuTheme navigationMenuTheme;
    @NotNull public final InternalBrowserControlTheme internalBrowserControlTheme;

    /**
     * Stores each argument as given, with no null checks; the components must be non-null because
     * hashCode calls hashCode on each of them.
     */
    public SiteTheme(int contentBackgroundColor, int baseFontSize, @NotNull TopNavigationBarTheme topNavigationBarTheme, @NotNull BottomTabBarTheme bottomTabBarTheme, @NotNull MenuStyle userMenuTheme, @NotNull NavigationMenuTheme navigationMenuTheme, @NotNull InternalBrowserControlTheme internalBrowserControlTheme) {
        this.contentBackgroundColor = contentBackgroundColor;
        this.baseFontSize = baseFontSize;
        this.topNavigationBarTheme = topNavigationBarTheme;
        this.bottomTabBarTheme = bottomTabBarTheme;
        this.userMenuTheme = userMenuTheme;
        this.navigationMenuTheme = navigationMenuTheme;
        this.internalBrowserControlTheme = internalBrowserControlTheme;
    }

    @NotNull
    public String toString() {
        // Embeds each component's own toString, so the output nests the full theme.
        return "SiteTheme(contentBackgroundColor=" + this.contentBackgroundColor + ", baseFontSize=" + this.baseFontSize + ", topNavigationBarTheme=" + this.topNavigationBarTheme + ", bottomTabBarTheme=" + this.bottomTabBarTheme + ", userMenuTheme=" + this.userMenuTheme + ", navigationMenuTheme=" + this.navigationMenuTheme + ", internalBrowserControlTheme=" + this.internalBrowserControlTheme + ')';
    }

    /**
     * Combines the two ints, then the five component hashes in field order, with the
     * multiply-by-31 scheme, so a change to any nested value changes the result.
     */
    public int hashCode() {
        int result = Integer.hashCode(contentBackgroundColor);
        result = result * 31 + Integer.hashCode(baseFontSize);
        result = result * 31 + topNavigationBarTheme.hashCode();
        result = result * 31 + bottomTabBarTheme.hashCode();
        result = result * 31 + userMenuTheme.hashCode();
        result = result * 31 + navigationMenuTheme.hashCode();
        result = result * 31 + internalBrowserControlTheme.hashCode();
        return result;
    }

    /**
     * Compares the two ints with ==, then each component with null-safe equals; a mismatch in any
     * field gives false.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SiteTheme) {
                SiteTheme that = (SiteTheme)other;

                if (contentBackgroundColor == that.contentBackgroundColor
                        && baseFontSize == that.baseFontSize
                        && Intrinsics.areEqual(topNavigationBarTheme, that.topNavigationBarTheme)
                        && Intrinsics.areEqual(bottomTabBarTheme, that.bottomTabBarTheme)
                        && Intrinsics.areEqual(userMenuTheme, that.userMenuTheme)
                        && Intrinsics.areEqual(navigationMenuTheme, that.navigationMenuTheme)
                        && Intrinsics.areEqual(internalBrowserControlTheme, that.internalBrowserControlTheme)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
