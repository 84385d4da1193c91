/*
 * Combines LiveData streams for view models.
 */
package app.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public final class LiveDataUtils {
    /**
     * Passes the source's value on while the condition holds TRUE, and null while it does not;
     * a change of either one updates the result.
     */
    public static <T> MediatorLiveData<T> whenTrue(LiveData<T> source, LiveData<Boolean> condition) {
        MediatorLiveData<T> result = new MediatorLiveData<>();
        // Each observer reads the other's current value, so a change to either one recomputes the
        // result, and a null condition counts as false. For example, source "a" with the condition
        // false gives null, and once the condition turns true the result becomes "a".
        result.addSource(source, value -> result.setValue(Boolean.TRUE.equals(condition.getValue()) ? value : null));
        result.addSource(condition, holds -> result.setValue(Boolean.TRUE.equals(holds) ? source.getValue() : null));
        return result;
    }
}
