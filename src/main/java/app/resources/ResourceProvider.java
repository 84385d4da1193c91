/*
 * Wraps a Resources object so callers can read resources by id without a Context.
 */
package app.resources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Reads the app's resources for code that holds no Context: strings, colours, dimensions, integers
 * and drawables, and converts text sizes in sp to pixels.
 */
public final class ResourceProvider {

    public final Resources resources;

    public ResourceProvider(Resources resources) {
        this.resources = resources;
    }

    public final String getString(int id) {
        // A missing id throws Resources.NotFoundException here and in the other getters.
        return resources.getString(id);
    }

    public final String getString(int id, Object... formatArgs) {
        return resources.getString(id, formatArgs);
    }

    public final int getColor(int id) {
        // Passes a null theme, so theme attributes in a colour state list are not resolved.
        // ResourcesCompat also covers older API levels.
        return ResourcesCompat.getColor(resources, id, null);
    }

    public final float getDimension(int id) {
        return resources.getDimension(id);
    }

    public final int getInteger(int id) {
        return resources.getInteger(id);
    }

    public final Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(resources, id, null);
    }

    /** A size in sp as pixels for the current display. */
    public final float toPixels(float sp) {
        // Reads the display metrics on each call, so both the user's font size setting and the
        // screen density change the result.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
