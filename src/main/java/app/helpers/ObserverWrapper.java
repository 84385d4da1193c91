package app.helpers;

import androidx.lifecycle.Observer;

/**
 * Adapts a function to Observer. Equality and hash come from the wrapped function, so two wrappers
 * of the same function count as one observer.
 */
public final class ObserverWrapper implements Observer, f9.g_2 {
    public final e9.l_2 callback;

    public ObserverWrapper(e9.l_2 function) {
        this.callback = function;
    }

    @Override
    public final e9.l_2 a() {
        return this.callback;
    }

    @Override
    public final void d(Object obj) {
        this.callback.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof f9.g_2)) {
            return f9.k_2.a(this.callback, ((f9.g_2) obj).a());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
