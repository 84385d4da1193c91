package coroutines;

import e9.l_2;
import e9.q_2;

/**
 * The callbacks and state that a select clause exposes to the select machinery.
 */
public interface SelectClauseSource {
    q_2<SelectInstance<?>, Object, Object, l_2<Throwable, u8.j_2>> getOnCancel();

    q_2<Object, Object, Object, Object> getOnComplete();

    q_2<Object, SelectInstance<?>, Object, u8.j_2> getOnRegister();

    Object getState();
}
