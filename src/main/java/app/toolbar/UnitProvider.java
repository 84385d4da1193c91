/*
 * No-op Function0 returning Unit; INSTANCE is the callback of NoAction.EMPTY, so running the empty
 * action does nothing.
 */
package app.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitProvider extends Lambda<Unit> implements Function0<Unit> {
   public static final UnitProvider INSTANCE = new UnitProvider(0);

   public UnitProvider(int arity) {
      super(arity);
   }

   @Override
   public Unit invoke() {
      return Unit.INSTANCE;
   }
}
