/*
 * Click callback that runs its MenuEntry's action and returns true, which tells Android the click
 * is consumed whichever item was clicked.
 */
package app.toolbar;

import android.view.MenuItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MenuItemClickHandler extends Lambda<Boolean> implements Function1<MenuItem, Boolean> {
   public final MenuEntry owner;

   public MenuItemClickHandler(MenuEntry owner) {
      super(1);
      this.owner = owner;
   }

   @Override
   public Boolean invoke(MenuItem item) {
      this.owner.action.invoke();
      return true;
   }
}
