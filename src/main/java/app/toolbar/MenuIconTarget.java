/*
 * Picasso target that puts a loaded image on a toolbar menu item. The placeholder is shown while
 * loading. A loaded bitmap becomes the icon, either tinted or left unfiltered. On both success and
 * failure the toolbar's R.id.toolbar_user_menu_picasso_target tag is cleared. Picasso holds
 * targets weakly, so clearing that tag lets this target be collected once a result has arrived.
 */
package app.toolbar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import edu.thei.mobile.R;

import welbemex.kurogo.views.Toolbar;

public final class MenuIconTarget implements Target {
   public final MenuItem menuItem;
   public final boolean tinted;
   public final Toolbar toolbar;

   public MenuIconTarget(Toolbar toolbar, MenuItem menuItem, boolean tinted) {
      this.toolbar = toolbar;
      this.menuItem = menuItem;
      this.tinted = tinted;
   }

   @Override
   public void onPrepareLoad(Drawable drawable) {
      this.menuItem.setIcon(drawable);
   }

   @Override
   public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      // Drop the reference to this target kept on the toolbar.
      View view = this.toolbar;
      view.getTag(R.id.toolbar_user_menu_picasso_target);
      view.setTag(R.id.toolbar_user_menu_picasso_target, null);
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
      Drawable drawable;
      if (bitmap != null) {
         Resources resources = this.toolbar.getResources();
         drawable = new BitmapDrawable(resources, bitmap);
         if (this.tinted) {
            // -16777216 is 0xFF000000, opaque black, so a tinted icon is painted solid black
            // within its shape.
            DrawableTint.setTint(drawable, -16777216);
         } else {
            // Clears any filter so an untinted icon keeps its own colors.
            drawable.clearColorFilter();
         }
      } else {
         // A null bitmap removes the icon rather than failing.
         drawable = null;
      }

      this.menuItem.setIcon(drawable);
      View view = this.toolbar;
      view.getTag(R.id.toolbar_user_menu_picasso_target);
      view.setTag(R.id.toolbar_user_menu_picasso_target, null);
   }
}
