/*
 * Observer body for the enabled flag inside combineLiveData. It republishes or hides the source's
 * current value whenever the flag changes.
 */
package extensions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ValueForwarder extends Lambda implements Function1 {
    public final LiveData<Object> $this_combineLiveData;
    public final MediatorLiveData<Object> $this_combineLiveData$inlined;

    public ValueForwarder(MutableLiveData liveData, MediatorLiveData mediatorLiveData) {
        super(1);
        this.$this_combineLiveData$inlined = mediatorLiveData;
        this.$this_combineLiveData = liveData;
    }

    @Override
    public final Object invoke(Object obj) {
        // The incoming value is cast to Boolean, so a null flag counts as off. When the flag is
        // TRUE, the mediator gets the source's latest value rather than waiting for a new one.
        this.$this_combineLiveData$inlined.setValue(Intrinsics.areEqual((Object) ((Boolean) obj), (Object) Boolean.TRUE) ? this.$this_combineLiveData.getValue() : null);
        return Unit.INSTANCE;
    }
}
