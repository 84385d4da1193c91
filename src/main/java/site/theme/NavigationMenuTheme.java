/*
 * Holds a menu's heading, link and footer styling as an immutable value: int colours, float text
 * sizes and three paddings, compared, hashed and printed field by field.
 */
package site.theme;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NavigationMenuTheme {
    /**
     * Heading insets in top, end, bottom, start order.
     */
    @NotNull public final Padding headingPadding;

    public final int headingTextColor;

    public final int headingBackgroundColor;

    public final int linkBackgroundColor;

    public final int linkColor;

    public final int linkSelectedColor;

    public final int linkSecondaryColor;

    public final int footerTextColor;

    /**
     * Primary link text size; equals compares it with Float.compare.
     */
    public final float linkTextSize;

    /**
     * Secondary link text size, compared the same way as the primary one.
     */
    public final float linkSecondaryTextSize;

    /**
     * Inner padding for link rows that show an icon.
     */
    @NotNull public final Padding linkContainerPaddingIfIconVisible;

    /**
     * Inner padding for link rows without an icon.
     */
    @NotNull public final Padding linkContainerPaddingIfIconNotVisible;

    /**
     * Throws on a null for any of the three paddings before any field is assigned; colours and
     * sizes are stored as given, with no range check.
     */
    public NavigationMenuTheme(@NotNull Padding headingPadding, int headingTextColor, int headingBackgroundColor,
             int linkBackgroundColor, int linkColor, int linkSelectedColor, int linkSecondaryColor,
             int footerTextColor, float linkTextSize, float linkSecondaryTextSize,
            @NotNull Padding linkContainerPaddingIfIconVisible, @NotNull Padding linkContainerPaddingIfIconNotVisible) {
        Intrinsics.checkNotNullParameter(headingPadding, "headingPadding");
        Intrinsics.checkNotNullParameter(linkContainerPaddingIfIconVisible, "linkContainerPaddingIfIconVisible");
        Intrinsics.checkNotNullParameter(linkContainerPaddingIfIconNotVisible, "linkContainerPaddingIfIconNotVisible");
        this.headingPadding = headingPadding;
        this.headingTextColor = headingTextColor;
        this.headingBackgroundColor = headingBackgroundColor;
        this.linkBackgroundColor = linkBackgroundColor;
        this.linkColor = linkColor;
        this.linkSelectedColor = linkSelectedColor;
        this.linkSecondaryColor = linkSecondaryColor;
        this.footerTextColor = footerTextColor;
        this.linkTextSize = linkTextSize;
        this.linkSecondaryTextSize = linkSecondaryTextSize;
        this.linkContainerPaddingIfIconVisible = linkContainerPaddingIfIconVisible;
        this.linkContainerPaddingIfIconNotVisible = linkContainerPaddingIfIconNotVisible;
    }

    @NotNull
    public String toString() {
        // Nested paddings print through Padding.toString.
        return "NavigationMenuTheme(headingPadding=" + this.headingPadding + ", headingTextColor=" + this.headingTextColor + ", headingBackgroundColor=" + this.headingBackgroundColor + ", linkBackgroundColor=" + this.linkBackgroundColor + ", linkColor=" + this.linkColor + ", linkSelectedColor=" + this.linkSelectedColor + ", linkSecondaryColor=" + this.linkSecondaryColor + ", footerTextColor=" + this.footerTextColor + ", linkTextSize=" + this.linkTextSize + ", linkSecondaryTextSize=" + this.linkSecondaryTextSize + ", linkContainerPaddingIfIconVisible=" + this.linkContainerPaddingIfIconVisible + ", linkContainerPaddingIfIconNotVisible=" + this.linkContainerPaddingIfIconNotVisible + ')';
    }

    /**
     * Padding hashes come from Padding.hashCode, so equal paddings hash alike; floats use
     * Float.hashCode so that they agree with the Float.compare test in equals.
     */
    public int hashCode() {
        int result = headingPadding.hashCode();
        result = result * 31 + Integer.hashCode(headingTextColor);
        result = result * 31 + Integer.hashCode(headingBackgroundColor);
        result = result * 31 + Integer.hashCode(linkBackgroundColor);
        result = result * 31 + Integer.hashCode(linkColor);
        result = result * 31 + Integer.hashCode(linkSelectedColor);
        result = result * 31 + Integer.hashCode(linkSecondaryColor);
        result = result * 31 + Integer.hashCode(footerTextColor);
        result = result * 31 + Float.hashCode(linkTextSize);
        result = result * 31 + Float.hashCode(linkSecondaryTextSize);
        result = result * 31 + linkContainerPaddingIfIconVisible.hashCode();
        result = result * 31 + linkContainerPaddingIfIconNotVisible.hashCode();
        return result;
    }

    /**
     * Every field must match: ints by ==, floats by Float.compare, so NaN equals NaN and 0.0
     * differs from -0.0, and paddings by null-safe equals.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof site.theme.NavigationMenuTheme) {
                site.theme.NavigationMenuTheme that = (site.theme.NavigationMenuTheme)other;
                if (Intrinsics.areEqual(headingPadding, that.headingPadding) && headingTextColor == that.headingTextColor && headingBackgroundColor == that.headingBackgroundColor && linkBackgroundColor == that.linkBackgroundColor && linkColor == that.linkColor && linkSelectedColor == that.linkSelectedColor && linkSecondaryColor == that.linkSecondaryColor && footerTextColor == that.footerTextColor && Float.compare(linkTextSize, that.linkTextSize) == 0 && Float.compare(linkSecondaryTextSize, that.linkSecondaryTextSize) == 0 && Intrinsics.areEqual(linkContainerPaddingIfIconVisible, that.linkContainerPaddingIfIconVisible) && Intrinsics.areEqual(linkContainerPaddingIfIconNotVisible, that.linkContainerPaddingIfIconNotVisible)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
