/*
 * Generic function type taking no arguments, invoked through n().
 */
package e9;

import kotlin.Function;

public interface a_2<R> extends Function<R> {
    R n();
}
