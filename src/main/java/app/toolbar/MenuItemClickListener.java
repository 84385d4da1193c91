/*
 * Adapts a MenuItemClickHandler to Android's OnMenuItemClickListener. It passes each clicked item
 * through and returns the handler's Boolean result, unboxed as the consumed flag.
 */
package app.toolbar;

import android.view.MenuItem;

import kotlin.jvm.functions.Function1;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
   public final Function1<MenuItem, Boolean> handler;

   public MenuItemClickListener(MenuItemClickHandler handler) {
      this.handler = handler;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      Function1<MenuItem, Boolean> handler = this.handler;
      return handler.invoke(item);
   }
}
