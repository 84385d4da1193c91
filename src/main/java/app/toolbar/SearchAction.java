/*
 * MenuAction subtype; its own class is all it adds to the callback.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchAction extends MenuAction {
   public SearchAction(Function0<Unit> action) {
      super(action);
   }
}
