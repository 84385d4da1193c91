/*
 * Three-argument function that ignores every argument and always returns null. A single instance
 * is shared through SelectSymbols.noOpClause.
 */
package coroutines;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

public final class SelectNoOpClause extends Lambda<Object> implements Function3<Object, Object, Object, Object> {
    /**
     * The 3 passed to Lambda is the function's arity.
     */
    public static final SelectNoOpClause INSTANCE = new SelectNoOpClause(3);

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return null;
    }

    public SelectNoOpClause(int i) {
        super(i);
    }
}
