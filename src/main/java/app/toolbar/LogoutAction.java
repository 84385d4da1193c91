/*
 * MenuAction subtype; beyond its own class it adds nothing to the callback.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LogoutAction extends MenuAction {
   public LogoutAction(Function0<Unit> action) {
      super(action);
   }
}
