/*
 * Holds a menu's styling for its heading, link rows and footer, and builds it either from app
 * resources alone or from a JSON theme laid over those resource defaults. fromJson always builds
 * the full default theme first. It then reads the heading's top padding and six colours from JSON
 * keys, handing each read the matching default. Text sizes are recomputed from baseFontSize, and
 * the link container paddings are reused from the defaults. Equality and hashing cover all twelve
 * fields, and the floats go through Float.compare and Float.hashCode.
 */
package site.theme;

import com.fasterxml.jackson.databind.JsonNode;

import json.JsonColorReader;
import app.resources.ResourceProvider;

import edu.thei.mobile.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonMenuTheme {

    /**
     * Heading insets in top, end, bottom, start order.
     */
    public final Padding headingPadding;
    public final int headingTextColor;
    public final int headingBackgroundColor;

    public final int linkBackgroundColor;
    public final int linkColor;
    public final int linkSelectedColor;
    public final int linkSecondaryColor;
    public final int footerTextColor;
    /**
     * Sizes produced by resourceProvider.toPixels from the base font size; the secondary size
     * converts three quarters of that base.
     */
    public final float linkTextSize;
    public final float linkSecondaryTextSize;

    /**
     * Inner padding of link rows with an icon and without one; in the defaults the two differ only
     * on the start side.
     */
    public final Padding linkContainerPaddingIfIconVisible;
    public final Padding linkContainerPaddingIfIconNotVisible;

    /**
     * Rejects a null for either of the two link container paddings; every other argument is stored
     * as given.
     */
    public CommonMenuTheme(Padding headingPadding, int headingTextColor, int headingBackgroundColor, int linkBackgroundColor, int linkColor, int linkSelectedColor, int linkSecondaryColor, int footerTextColor, float linkTextSize, float linkSecondaryTextSize, Padding linkContainerPaddingIfIconVisible, Padding linkContainerPaddingIfIconNotVisible) {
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

    public static final class CommonMenuThemeFactory {
        @NotNull
        public static CommonMenuTheme fromJson(@NotNull ResourceProvider resourceProvider, @NotNull JsonNode jsonNode, int baseFontSize) {
            CommonMenuTheme defaults = createDefault(resourceProvider, baseFontSize);
            Padding padding = defaults.headingPadding;

            // Only the top of the heading padding is configurable
            int top = JsonColorReader.readDimension(jsonNode.get("standard_padding"), padding.top, baseFontSize);
            // The reader gets the default top and baseFontSize; end, bottom and start are copied
            // from the defaults in constructor order.
            Padding headingPadding = new Padding(top, padding.end, padding.bottom, padding.start);

            // Each colour read gets the default theme's value for the same field as its fallback
            // argument.
            int headingTextColor = JsonColorReader.readColor(jsonNode.get("navmenu_text_color"), defaults.headingTextColor);
            int headingBackgroundColor = JsonColorReader.readColor(jsonNode.get("navmenu_background_color"), defaults.headingBackgroundColor);

            int linkBackgroundColor = JsonColorReader.readColor(jsonNode.get("navmenu_list_background_color"), defaults.linkBackgroundColor);
            int linkColor = JsonColorReader.readColor(jsonNode.get("navmenu_link_color"), defaults.linkColor);
            int linkSelectedColor = JsonColorReader.readColor(jsonNode.get("navmenu_link_selected_color"), defaults.linkSelectedColor);
            int linkSecondaryColor = JsonColorReader.readColor(jsonNode.get("navmenu_secondary_text_color"), defaults.linkSecondaryColor);

            // Computed exactly as in createDefault, so the JSON has no effect on text sizes; with
            // baseFontSize 16, the secondary size converts 12.0.
            float linkTextSize = resourceProvider.toPixels((float)baseFontSize);
            float linkSecondaryTextSize = resourceProvider.toPixels((float)baseFontSize * 0.75F);
            Padding linkContainerPaddingIfIconVisible = defaults.linkContainerPaddingIfIconVisible;
            Padding linkContainerPaddingIfIconNotVisible = defaults.linkContainerPaddingIfIconNotVisible;

            // The fallback comes from the same resource as the heading text colour, because
            // createDefault reads both from defaultNavmenuTextColor.
            int footerTextColor = JsonColorReader.readColor(jsonNode.get("navmenu_footer_text_color"), defaults.footerTextColor);

            return new CommonMenuTheme(headingPadding, headingTextColor, headingBackgroundColor,
                                       linkBackgroundColor, linkColor, linkSelectedColor, linkSecondaryColor, footerTextColor,
                                       linkTextSize, linkSecondaryTextSize, linkContainerPaddingIfIconVisible, linkContainerPaddingIfIconNotVisible);
        }

        @NotNull
        public static CommonMenuTheme createDefault(@NotNull ResourceProvider resourceProvider, int baseFontSize) {
            // Fails fast on a null resourceProvider; fromJson reaches this check before it touches
            // jsonNode.
            Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");

            // The cast truncates the float dimension, so 16.8 becomes 16.
            int padding = (int)resourceProvider.getDimension(R.dimen.navListItemTextHorizontalPadding);
            // The top is fixed at 36, while end, bottom and start all use the horizontal text
            // padding.
            Padding headingPadding = new Padding(36, padding, padding, padding);
            int headingTextColor = resourceProvider.getColor(R.color.defaultNavmenuTextColor);
            int headingBackgroundColor = resourceProvider.getColor(R.color.defaultNavmenuBackgroundColor);

            // Links use the same background colour resource as the heading.
            int linkBackgroundColor = resourceProvider.getColor(R.color.defaultNavmenuBackgroundColor);
            int linkColor = resourceProvider.getColor(R.color.defaultNavmenuLinkColor);
            int linkSelectedColor = resourceProvider.getColor(R.color.defaultNavmenuLinkSelectedColor);
            int secondaryTextColor = resourceProvider.getColor(R.color.defaultNavmenuSecondaryTextColor);

            float linkTextSize = resourceProvider.toPixels((float)baseFontSize);
            float linkSecondaryTextSize = resourceProvider.toPixels((float)baseFontSize * 0.75F);
            Float halfStandard = Float.valueOf(resourceProvider.getDimension(R.dimen.halfStandard));
            // The Float constructor truncates each side, so a half-standard dimension of 12.5
            // gives 12 on all four sides.
            Padding linkContainerPaddingIfIconVisible = new Padding(
                halfStandard,
                halfStandard,
                halfStandard,
                halfStandard);

            float halfPadding = resourceProvider.getDimension(R.dimen.halfStandard);
            // Matches the icon-visible padding except for the start side, which takes the
            // horizontal text padding.
            Padding linkContainerPaddingIfIconNotVisible = new Padding(
                Float.valueOf(halfPadding),
                Float.valueOf(halfPadding),
                Float.valueOf(halfPadding),
                Float.valueOf(resourceProvider.getDimension(R.dimen.navListItemTextHorizontalPadding)));

            // Shares its colour resource with the heading text.
            int footerTextColor = resourceProvider.getColor(R.color.defaultNavmenuTextColor);

            return new CommonMenuTheme(headingPadding, headingTextColor, headingBackgroundColor,
                                       linkBackgroundColor, linkColor, linkSelectedColor, secondaryTextColor, footerTextColor,
                                       linkTextSize, linkSecondaryTextSize, linkContainerPaddingIfIconVisible, linkContainerPaddingIfIconNotVisible);
        }
    }

    @NotNull
    public String toString() {
        return "CommonMenuTheme(headingPadding=" + this.headingPadding + ", headingTextColor=" + this.headingTextColor + ", headingBackgroundColor=" + this.headingBackgroundColor + ", linkBackgroundColor=" + this.linkBackgroundColor + ", linkColor=" + this.linkColor + ", linkSelectedColor=" + this.linkSelectedColor + ", linkSecondaryColor=" + this.linkSecondaryColor + ", footerTextColor=" + this.footerTextColor + ", linkTextSize=" + this.linkTextSize + ", linkSecondaryTextSize=" + this.linkSecondaryTextSize + ", linkContainerPaddingIfIconVisible=" + this.linkContainerPaddingIfIconVisible + ", linkContainerPaddingIfIconNotVisible=" + this.linkContainerPaddingIfIconNotVisible + ')';
    }

    /**
     * Combines all twelve fields with the multiply-by-31 scheme in declaration order; floats go
     * through Float.hashCode and paddings through Padding.hashCode.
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
     * Ints compare with ==, paddings with null-safe equals, and sizes with Float.compare, so NaN
     * equals NaN and 0.0 differs from -0.0, which is consistent with hashCode.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof site.theme.CommonMenuTheme) {
                site.theme.CommonMenuTheme that = (site.theme.CommonMenuTheme)other;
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
