/*
 * Tints a drawable with a source-atop color filter, so the color replaces the drawable's pixels
 * while its alpha shape is kept.
 */
package app.toolbar;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

public final class DrawableTint {
   public static final void setTint(Drawable drawable, int color) {
      BlendModeCompat blendMode = BlendModeCompat.SRC_ATOP;
      ColorFilter colorFilter;
      // API 29 and up get the blend-mode filter; older versions use a PorterDuff filter with the
      // same SRC_ATOP mode.
      if (Build.VERSION.SDK_INT >= 29) {
         ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, blendMode);

         colorFilter = filter;
      } else {
         PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
         colorFilter = mode != null ? new PorterDuffColorFilter(color, mode) : null;
      }

      drawable.setColorFilter(colorFilter);
   }
}
