/*
 * Holds the constructor's state object and its register, complete and cancel callbacks, and
 * returns each of them unchanged from the matching getter.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SelectClauseImpl<Q> implements SelectClause<Q> {
    public final Function3<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> onCancel;
    public final Function3<Object, Object, Object, Object> onComplete;
    public final Function3<Object, SelectInstance<?>, Object, Unit> onRegister;
    public final Object state;

    public SelectClauseImpl(Object selectState, Function3 onRegister, Function3 onComplete, Function3 onCancel) {
        this.state = selectState;
        this.onRegister = onRegister;
        this.onComplete = onComplete;
        // The cancel callback is cast to its generic type without a runtime check of its
        // arguments, so a mismatch surfaces only when it is invoked.
        this.onCancel = (Function3<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>>) onCancel;
    }

    @Override // coroutines.SelectClauseSource
    public final Function3<Object, SelectInstance<?>, Object, Unit> getOnRegister() {
        return this.onRegister;
    }

    @Override // coroutines.SelectClauseSource
    public final Object getState() {
        return this.state;
    }

    @Override // coroutines.SelectClauseSource
    public final Function3<Object, Object, Object, Object> getOnComplete() {
        return this.onComplete;
    }

    @Override // coroutines.SelectClauseSource
    public final Function3<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> getOnCancel() {
        return this.onCancel;
    }
}
