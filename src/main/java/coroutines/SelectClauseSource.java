/*
 * Describes a select clause as a state object plus three callbacks, one each for registering,
 * completing and cancelling.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public interface SelectClauseSource {
    Function3<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> getOnCancel();

    Function3<Object, Object, Object, Object> getOnComplete();

    Function3<Object, SelectInstance<?>, Object, Unit> getOnRegister();

    Object getState();
}
