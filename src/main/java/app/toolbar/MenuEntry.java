/*
 * Holds the data of one toolbar menu entry; ToolbarConfig fixes it to the user-menu button.
 */
package app.toolbar;

import app.tabs.StatusResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One toolbar menu entry: its title, how it is shown, its icon (a resource, or a remote image with
 * the resource as placeholder), its unread-count badge and what a tap runs.
 */
public class MenuEntry {
   public final String title;
   public final DisplayMode displayMode;
   public final Icon icon;
   public final StatusResult badge;
   public final Function0<Unit> action;

   public MenuEntry(String title, DisplayMode displayMode, Icon icon, StatusResult badge, Function0<Unit> action) {
      this.title = title;
      this.displayMode = displayMode;
      this.icon = icon;
      this.badge = badge;
      this.action = action;
   }

   /**
    * In order: always in the bar as its icon, in the bar if there is room, only in the overflow
    * menu.
    */
   public enum DisplayMode {
      ICON,
      IF_ROOM,
      NEVER
   }

   /**
    * The constructor takes url first and resId second; ToolbarConfig.Icon takes them the other way
    * round.
    */
   public static class Icon {
      public final String url;
      public final int resId;

      public Icon(String url, int resId) {
         this.url = url;
         this.resId = resId;
      }
   }
}
