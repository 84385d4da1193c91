/*
 * MenuAction subtype that adds only a distinct class for its callback.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAction extends MenuAction {
   public RefreshAction(Function0<Unit> action) {
      super(action);
   }
}
