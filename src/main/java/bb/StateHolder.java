/*
 * One volatile field: a set on one thread is visible to later gets elsewhere, and get returns null
 * before any set.
 */
package bb;

/**
 * Holds one piece of state; starts empty.
 */
public final class StateHolder<T> {
    private volatile T state;

    public final T getState() {
        return state;
    }

    public final void setState(T state) {
        this.state = state;
    }
}
