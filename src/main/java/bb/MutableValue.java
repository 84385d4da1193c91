/*
 * Wraps one volatile field, so a set on one thread is seen by later gets on any other thread; a
 * get followed by a set is not atomic.
 */
package bb;

/**
 * A value that can be read and replaced from any thread.
 */
public final class MutableValue<T> {
    private volatile T value;

    public final T getValue() {
        return value;
    }

    public final void setValue(T value) {
        this.value = value;
    }
}
