/*
 * Turns a suspending two-argument function into a FlowCollector. Each emitted value goes to that
 * function.
 */
package extensions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowCollector;

public final class LambdaCollector<T> implements FlowCollector<T> {
    public final Function2<T, Continuation<? super Unit>, Object> action;

    public LambdaCollector(Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> action) {
        this.action = (Function2<T, Continuation<? super Unit>, Object>) (Function2) action;
    }

    @Override
    public final Object emit(T t, Continuation<? super Unit> continuation) {
        Object result = this.action.invoke(t, continuation);
        // Passes the suspension marker through so the caller suspends too. Any other return value
        // is replaced with Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
