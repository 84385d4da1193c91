/*
 * Base for menu actions; each wraps one no-argument callback, fixed at construction.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class MenuAction {
   public final Function0<Unit> action;

   public MenuAction(Function0<Unit> action) {
      this.action = action;
   }
}
