/*
 * Joins a value LiveData and an enabled flag into a mediator that emits the value while the flag
 * is true and null otherwise.
 */
package extensions;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

public final class LiveDataExtensionsKt {
    public static final MediatorLiveData combineLiveData(MutableLiveData liveData, MutableLiveData enabled) {
        MediatorLiveData mediatorLiveData = new MediatorLiveData();
        EnabledValueForwarder enabledValueForwarder = new EnabledValueForwarder(enabled, mediatorLiveData);
        // Each source observer reads the other source's current value, so a change on either side
        // refreshes the output.
        mediatorLiveData.addSource(liveData, new LambdaObserver(enabledValueForwarder));
        ValueForwarder valueForwarder = new ValueForwarder(liveData, mediatorLiveData);
        mediatorLiveData.addSource(enabled, new LambdaObserver(valueForwarder));
        return mediatorLiveData;
    }
}
