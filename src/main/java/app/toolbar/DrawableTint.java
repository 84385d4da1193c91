package app.toolbar;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.graphics.BlendFilterFactory;
import app.graphics.BlendModeMapper;
import app.graphics.BlendModeType;

public final class DrawableTint {
   public static final void setTint(Drawable drawable, int color) {
      BlendModeType blendMode = BlendModeType.SRC_ATOP;
      ColorFilter colorFilter;
      // From API 29 the blend mode is mapped to the platform type; if that mapping gives null, the
      // filter is cleared.
      if (Build.VERSION.SDK_INT >= 29) {
         Object platformMode = BlendModeMapper.toPlatform(blendMode);
         ColorFilter filter = null;
         if (platformMode != null) {
            filter = BlendFilterFactory.create(color, platformMode);
         }

         colorFilter = filter;
      } else {
         PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
         colorFilter = mode != null ? new PorterDuffColorFilter(color, mode) : null;
      }

      // A null filter removes any earlier tint.
      drawable.setColorFilter(colorFilter);
   }
}
