package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import e9.q_2;

/**
 * The callbacks and state that a select clause exposes to the select machinery.
 */
public interface SelectClauseSource {
    q_2<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> getOnCancel();

    q_2<Object, Object, Object, Object> getOnComplete();

    q_2<Object, SelectInstance<?>, Object, Unit> getOnRegister();

    Object getState();
}
