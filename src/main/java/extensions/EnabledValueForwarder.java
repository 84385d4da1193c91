/*
 * Observer body for the source LiveData inside combineLiveData. It forwards each new source value
 * only while the enabled flag is on.
 */
package extensions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EnabledValueForwarder extends Lambda implements Function1 {
    public final LiveData<Boolean> $enabled;
    public final MediatorLiveData<Object> $this_combineLiveData;

    public EnabledValueForwarder(MutableLiveData liveData, MediatorLiveData mediatorLiveData) {
        super(1);
        this.$this_combineLiveData = mediatorLiveData;
        this.$enabled = liveData;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only an exact Boolean.TRUE passes the value through. A false or null flag makes the
        // mediator emit null.
        this.$this_combineLiveData.setValue(Intrinsics.areEqual(this.$enabled.getValue(), Boolean.TRUE) ? obj : null);
        return Unit.INSTANCE;
    }
}
