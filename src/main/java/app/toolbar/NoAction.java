/*
 * Null-object action: EMPTY wraps a callback that does nothing, and toolbar code compares against
 * it to mean that no action is set.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoAction extends MenuAction {
   public static final NoAction EMPTY;

   static {
      NoAction instance = new NoAction(UnitProvider.INSTANCE);
      EMPTY = instance;
   }

   public NoAction(Function0<Unit> action) {
      super(action);
   }
}
