/*
 * A Callback that re-declares Consumer of V and adds no members of its own.
 */
package callbacks;

import java.util.function.Consumer;

public interface CombinedCallback<T, V> extends Callback<T, V>, Consumer<V> {
  // empty
}
