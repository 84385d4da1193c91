/*
 * Immutable value class bundling every colour, size and padding plus the background Drawable that
 * a group list needs. NavmenuThemeFactory.createDefault builds one from resources and
 * CommonMenuTheme's defaults; equals, hashCode and toString cover all fourteen fields, and the
 * non-null object fields are checked at construction.
 */
package site.theme;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import app.resources.ResourceProvider;

import edu.thei.mobile.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Style of a group list (the user menu): the list's tinted background and container padding, its
 * heading (padding, text and background colour) and its link rows (colours, sizes in pixels,
 * paddings with and without an icon) and footer text colour.
 */
public final class MenuStyle {
    /**
     * The container's background, already tinted by the factory's colour filter; this same
     * Drawable object takes part in equals.
     */
    public final Drawable background;
    /** The list container's padding. */
    public final Padding padding;
    /**
     * Padding of the heading, taken by the factory from the common theme's heading padding.
     */
    public final Padding headingPadding;
    /** Heading text colour. */
    public final int textColor;
    /** Heading background colour, also behind each link row. */
    public final int backgroundColor;
    /** Link row content background colour. */
    public final int contentBackgroundColor;
    /** Link title colour. */
    public final int labelColor;
    /** Link subtitle colour while pressed (the selected link colour). */
    public final int subtitlePressedColor;
    /**
     * Link subtitle colour in its normal state, from the common theme's secondary link colour.
     */
    public final int subtitleColor;
    public final float labelTextSize;
    public final float subtitleTextSize;
    /**
     * Link container padding for rows whose icon is visible; noImagePadding is the matching value
     * for rows where it is not.
     */
    public final Padding imagePadding;
    public final Padding noImagePadding;
    public final int footerTextColor;

    /**
     * Only the object parameters are checked, since primitives cannot be null; a null fails at
     * once with the parameter's name instead of later inside equals or hashCode.
     */
    public MenuStyle(@NotNull Drawable background, @NotNull Padding padding, @NotNull Padding headingPadding, int textColor, int backgroundColor, int contentBackgroundColor, int labelColor, int subtitlePressedColor, int subtitleColor, float labelTextSize, float subtitleTextSize, @NotNull Padding imagePadding, @NotNull Padding noImagePadding, int footerTextColor) {
        Intrinsics.checkNotNullParameter(background, "background");
        Intrinsics.checkNotNullParameter(padding, "padding");
        Intrinsics.checkNotNullParameter(headingPadding, "headingPadding");
        Intrinsics.checkNotNullParameter(imagePadding, "imagePadding");
        Intrinsics.checkNotNullParameter(noImagePadding, "noImagePadding");
        this.background = background;
        this.padding = padding;
        this.headingPadding = headingPadding;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.contentBackgroundColor = contentBackgroundColor;
        this.labelColor = labelColor;
        this.subtitlePressedColor = subtitlePressedColor;
        this.subtitleColor = subtitleColor;
        this.labelTextSize = labelTextSize;
        this.subtitleTextSize = subtitleTextSize;
        this.imagePadding = imagePadding;
        this.noImagePadding = noImagePadding;
        this.footerTextColor = footerTextColor;
    }

    public static final class NavmenuThemeFactory {
        /** The resource defaults, as SiteConfigParser builds them from a theme with no colours. */
        @NotNull
        public static MenuStyle createDefault(@NotNull ResourceProvider resourceProvider) {
            Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
            // The common theme supplies every value except the background and the container
            // padding.
            CommonMenuTheme source = CommonMenuTheme.CommonMenuThemeFactory.createDefault(resourceProvider, 16);
            Drawable background = resourceProvider.getDrawable(R.drawable.group_list_background);
            // MULTIPLY scales each pixel of the drawable by the navmenu colour, so white areas
            // take on that colour and transparent ones stay clear; the filter is set on the
            // Drawable object the provider returned.
            background.setColorFilter(new PorterDuffColorFilter(resourceProvider.getColor(R.color.defaultNavmenuBackgroundColor), PorterDuff.Mode.MULTIPLY));
            // The resource integer goes into the second and fourth Padding arguments and a fixed 4
            // into the first and third.
            int containerPaddingHorizontal = resourceProvider.getInteger(R.integer.menuPadding);
            // Arguments follow the constructor's order: heading text and background colours, link
            // background, link, selected and secondary colours, the two text sizes, the two link
            // paddings, then the footer colour.
            return new MenuStyle(
                background,
                new Padding(4, containerPaddingHorizontal, 4, containerPaddingHorizontal),
                source.headingPadding,
                source.headingTextColor,
                source.headingBackgroundColor,
                source.linkBackgroundColor,
                source.linkColor,
                source.linkSelectedColor,
                source.linkSecondaryColor,
                source.linkTextSize,
                source.linkSecondaryTextSize,
                source.linkContainerPaddingIfIconVisible,
                source.linkContainerPaddingIfIconNotVisible,
                source.footerTextColor);
        }
    }

    @NotNull
    public String toString() {
        return "MenuStyle(background=" + background + ", padding=" + padding + ", headingPadding=" + headingPadding + ", textColor=" + textColor + ", backgroundColor=" + backgroundColor + ", contentBackgroundColor=" + contentBackgroundColor + ", labelColor=" + labelColor + ", subtitlePressedColor=" + subtitlePressedColor + ", subtitleColor=" + subtitleColor + ", labelTextSize=" + labelTextSize + ", subtitleTextSize=" + subtitleTextSize + ", imagePadding=" + imagePadding + ", noImagePadding=" + noImagePadding + ", footerTextColor=" + footerTextColor + ')';
    }

    /**
     * Folds the fields in declaration order as result * 31 + next, e.g. hashes 1 and 2 for
     * background and padding give 1 * 31 + 2 = 33 before the third field. Float.hashCode works on
     * the float's bits, matching the Float.compare used in equals.
     */
    public int hashCode() {
        int result = background.hashCode();
        result = result * 31 + padding.hashCode();
        result = result * 31 + headingPadding.hashCode();
        result = result * 31 + Integer.hashCode(textColor);
        result = result * 31 + Integer.hashCode(backgroundColor);
        result = result * 31 + Integer.hashCode(contentBackgroundColor);
        result = result * 31 + Integer.hashCode(labelColor);
        result = result * 31 + Integer.hashCode(subtitlePressedColor);
        result = result * 31 + Integer.hashCode(subtitleColor);
        result = result * 31 + Float.hashCode(labelTextSize);
        result = result * 31 + Float.hashCode(subtitleTextSize);
        result = result * 31 + imagePadding.hashCode();
        result = result * 31 + noImagePadding.hashCode();
        result = result * 31 + Integer.hashCode(footerTextColor);
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuStyle)) {
            return false;
        }
        MenuStyle that = (MenuStyle) other;
        // Float.compare rather than == makes NaN equal to itself and 0.0f differ from -0.0f,
        // matching hashCode. background compares with Drawable's equals, which Drawable does not
        // override, so two styles are equal only when they share one Drawable instance.
        return Intrinsics.areEqual(background, that.background) && Intrinsics.areEqual(padding, that.padding) && Intrinsics.areEqual(headingPadding, that.headingPadding) && textColor == that.textColor && backgroundColor == that.backgroundColor && contentBackgroundColor == that.contentBackgroundColor && labelColor == that.labelColor && subtitlePressedColor == that.subtitlePressedColor && subtitleColor == that.subtitleColor && Float.compare(labelTextSize, that.labelTextSize) == 0 && Float.compare(subtitleTextSize, that.subtitleTextSize) == 0 && Intrinsics.areEqual(imagePadding, that.imagePadding) && Intrinsics.areEqual(noImagePadding, that.noImagePadding) && footerTextColor == that.footerTextColor;
    }
}
