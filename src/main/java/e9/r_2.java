/*
 * Generic function type of four arguments, invoked through o().
 */
package e9;

import kotlin.Function;

public interface r_2<P1, P2, P3, P4, R> extends Function<R> {
    R o(P1 p1, P2 p2, P3 p3, P4 p4);
}
