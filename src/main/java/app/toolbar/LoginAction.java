/*
 * MenuAction subtype that adds only a distinct class for its callback.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginAction extends MenuAction {
   public LoginAction(Function0<Unit> action) {
      super(action);
   }
}
