/*
 * Generic function type of three arguments, invoked through e().
 */
package e9;

import kotlin.Function;

public interface q_2<P1, P2, P3, R> extends Function<R> {
    R e(P1 p1, P2 p2, P3 p3);
}
