/*
 * Continuation object for PlayServicesLocationProvider.requestResolution, holding that suspending
 * call's state between suspension points. On resumption invokeSuspend stores the resumed value in
 * result and re-enters the static method with this object and a null second argument.
 */
package app.location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

@DebugMetadata(c = "welbemex.kurogo.location.PlayServicesLocationProvider", f = "PlayServicesLocationProvider.kt", l = {134, 143, 148}, m = "requestResolution")
public final class RequestResolutionContinuation extends ContinuationImpl {
    // Storage for the provider, a value and the inner cancellable continuation across suspensions;
    // label records the suspension point reached.
    public PlayServicesLocationProvider savedProvider;

    public Object savedValue;

    public CancellableContinuation savedContinuation;

    public CancellableContinuationImpl savedContinuationImpl;

    public Object result;

    public int label;

    public final PlayServicesLocationProvider provider;

    public RequestResolutionContinuation(PlayServicesLocationProvider playServicesLocationProvider, Continuation<? super RequestResolutionContinuation> continuation) {
        super((Continuation) continuation);
        provider = playServicesLocationProvider;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Marks this call as a resumption of the suspended request.
        label |= Integer.MIN_VALUE;
        return PlayServicesLocationProvider.requestResolution(provider, null, this);
    }
}
