package coroutines;

import n9.u0_2;

import coroutines2.f_2;

/**
 * Operations a select instance offers to the clauses registered on it.
 */
public interface SelectInstance<R> {
    void completeResume(u0_2 handle);

    f_2 getContext();

    void resume(Object obj);

    /**
     * Returns whether this attempt won the selection.
     */
    boolean trySelect(Object obj, Object obj2);
}
