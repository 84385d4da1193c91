package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import e9.q_2;

/**
 * Immutable select clause holding its state object and the register, complete and cancel
 * callbacks.
 */
public final class SelectClauseImpl<Q> implements SelectClause<Q> {
    public final q_2<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> onCancel;
    public final q_2<Object, Object, Object, Object> onComplete;
    public final q_2<Object, SelectInstance<?>, Object, Unit> onRegister;
    public final Object state;

    /**
     * Parameters are stored as given; none is null-checked, and onCancel is cast unchecked, so a
     * mismatched callback type fails only when it is called.
     */
    public SelectClauseImpl(Object selectState, q_2 onRegister, q_2 onComplete, q_2 onCancel) {
        this.state = selectState;
        this.onRegister = onRegister;
        this.onComplete = onComplete;
        this.onCancel = (q_2<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>>) onCancel;
    }

    @Override // coroutines.SelectClauseSource
    public final q_2<Object, SelectInstance<?>, Object, Unit> getOnRegister() {
        return this.onRegister;
    }

    @Override // coroutines.SelectClauseSource
    public final Object getState() {
        return this.state;
    }

    @Override // coroutines.SelectClauseSource
    public final q_2<Object, Object, Object, Object> getOnComplete() {
        return this.onComplete;
    }

    @Override // coroutines.SelectClauseSource
    public final q_2<SelectInstance<?>, Object, Object, Function1<Throwable, Unit>> getOnCancel() {
        return this.onCancel;
    }
}
