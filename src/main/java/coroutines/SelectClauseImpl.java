package coroutines;

import e9.l_2;
import e9.q_2;

import app.coroutines.channels.s_2;

/**
 * Immutable select clause holding its state object and the register, complete and cancel
 * callbacks.
 */
public final class SelectClauseImpl<Q> implements SelectClause<Q> {
    public final q_2<SelectInstance<?>, Object, Object, l_2<Throwable, u8.j_2>> onCancel;
    public final q_2<Object, Object, Object, Object> onComplete;
    public final q_2<Object, SelectInstance<?>, Object, u8.j_2> onRegister;
    public final Object state;

    /**
     * Parameters are stored as given; none is null-checked, and onCancel is cast unchecked, so a
     * mismatched callback type fails only when it is called.
     */
    public SelectClauseImpl(s_2 selectState, q_2 onRegister, q_2 onComplete, q_2 onCancel) {
        this.state = selectState;
        this.onRegister = onRegister;
        this.onComplete = onComplete;
        this.onCancel = (q_2<SelectInstance<?>, Object, Object, l_2<Throwable, u8.j_2>>) onCancel;
    }

    @Override // coroutines.SelectClauseSource
    public final q_2<Object, SelectInstance<?>, Object, u8.j_2> getOnRegister() {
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
    public final q_2<SelectInstance<?>, Object, Object, l_2<Throwable, u8.j_2>> getOnCancel() {
        return this.onCancel;
    }
}
