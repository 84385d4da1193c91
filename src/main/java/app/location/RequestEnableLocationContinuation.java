/*
 * Continuation object for PlayServicesLocationProvider.requestEnableLocationService, holding that
 * suspending call's state between its suspension points. When the coroutine resumes, invokeSuspend
 * stores the resumed value in result and re-enters the static method with this object, passing
 * null for the request argument.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.location.PlayServicesLocationProvider", f = "PlayServicesLocationProvider.kt", l = {102, 123}, m = "requestEnableLocationService")
public final class RequestEnableLocationContinuation extends ContinuationImpl {
    // Storage for the provider and LocationRequest across suspensions; label records which
    // suspension point was reached.
    public PlayServicesLocationProvider savedProvider;

    public LocationRequest savedRequest;

    public Object result;

    public int label;

    public final PlayServicesLocationProvider provider;

    public RequestEnableLocationContinuation(PlayServicesLocationProvider playServicesLocationProvider, Continuation<? super RequestEnableLocationContinuation> continuation) {
        super((Continuation) continuation);
        provider = playServicesLocationProvider;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Marks this call as a resumption of the suspended request.
        label |= Integer.MIN_VALUE;
        return PlayServicesLocationProvider.requestEnableLocationService(provider, null, this);
    }
}
