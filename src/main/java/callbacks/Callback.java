/*
 * Combines the Consumer and Function1 roles and adds an onComplete completion signal.
 */
package callbacks;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public interface Callback<T, V> extends Consumer<V>, Function1<T, V> {
  void onComplete();
}
