/*
 * Builds the user-menu button as a menu entry whose display mode is always ICON.
 */
package app.toolbar;

import app.tabs.StatusResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The toolbar's user-menu button (UserMenuCoroutine): a menu entry always shown as its icon, with
 * the menu's open label, the unread-count badge and the action that presents the user menu.
 */
public final class ToolbarConfig extends MenuEntry {
   public ToolbarConfig(String label, Icon icon, StatusResult badge, Function0<Unit> action) {
      super(label, DisplayMode.ICON, icon, badge, action);
   }

   /** The button's icon: a drawable resource, or a remote image with the resource as placeholder. */
   public static final class Icon extends MenuEntry.Icon {
      /**
       * Takes resId first, then passes the two to MenuEntry.Icon in that class's order, with url
       * first.
       */
      public Icon(int resId, String url) {
         super(url, resId);
      }
   }
}
