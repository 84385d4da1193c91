/*
 * Wraps EnableLocationServiceRequester.enableLocationService as a three-argument Kotlin function
 * reference, so a LocationManager, provider name and Continuation can be passed as a Function3 to
 * the requester bound as receiver.
 */
package app.location;

import android.location.LocationManager;

import activity.EnableLocationServiceRequester;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;

public final class LocationServiceFunction extends FunctionReference implements Function3 {

    public LocationServiceFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Arguments of other types fail with ClassCastException at these casts.
        LocationManager locationManager = (LocationManager) p1;
        String provider = (String) p2;
        Continuation continuation = (Continuation) p3;
        return ((EnableLocationServiceRequester) receiver).enableLocationService(locationManager, provider, continuation);
    }
}
