/*
 * Maps a menu action to whether it is a real action: null and NoAction.EMPTY both give false, and
 * anything else gives true. ToolbarViewModel uses INSTANCE to derive currentAction.
 */
package app.toolbar;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HasActionPredicate extends Lambda<Boolean> implements Function1<MenuAction, Boolean> {
   public static final HasActionPredicate INSTANCE = new HasActionPredicate(1);

   public HasActionPredicate(int arity) {
      super(arity);
   }

   @Override
   public Boolean invoke(MenuAction action) {
      MenuAction current;
      if (action != null) {
         current = action;
      } else {
         current = NoAction.EMPTY;
      }

      return !Objects.equals(current, NoAction.EMPTY);
   }
}
