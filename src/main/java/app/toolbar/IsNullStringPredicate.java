/*
 * Returns true only for a null string. ToolbarViewModel maps mergedMenu through INSTANCE to get
 * the condition it passes to whenTrue along with title.
 */
package app.toolbar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IsNullStringPredicate extends Lambda<Boolean> implements Function1<String, Boolean> {
   public static final IsNullStringPredicate INSTANCE = new IsNullStringPredicate(1);

   public IsNullStringPredicate(int arity) {
      super(arity);
   }

   @Override
   public Boolean invoke(String value) {
      return value == null;
   }
}
