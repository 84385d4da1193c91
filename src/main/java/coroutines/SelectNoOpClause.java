package coroutines;

import e9.q_2;

import kotlin.jvm.internal.Lambda;

/**
 * Three-argument callback that ignores its inputs and always returns null.
 */
public final class SelectNoOpClause extends Lambda<Object> implements q_2<Object, Object, Object, Object> {
    /**
     * The 3 passed to the superclass is the callback's arity.
     */
    public static final SelectNoOpClause INSTANCE = new SelectNoOpClause(3);

    @Override // e9.q_2
    public final Object e(Object obj, Object obj2, Object obj3) {
        return null;
    }

    public SelectNoOpClause(int i) {
        super(i);
    }
}
