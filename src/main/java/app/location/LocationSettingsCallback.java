/*
 * Completion listener that passes the outcome of a Google Play services Task to a
 * CancellableContinuation of PlayServicesLocationProvider. On either outcome it clears the
 * provider's locationDeferred before touching the continuation.
 */
package app.location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class LocationSettingsCallback implements OnCompleteListener {

    public final PlayServicesLocationProvider owner;

    public final CancellableContinuation continuation;

    public LocationSettingsCallback(PlayServicesLocationProvider owner, CancellableContinuationImpl continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task locationSettingsResponseTask) {

        PlayServicesLocationProvider owner = this.owner;

        CancellableContinuation continuation = this.continuation;
        // Both checks throw before locationDeferred is cleared, so a null argument leaves it set.
        Intrinsics.checkNotNullParameter(continuation, "$it");
        Intrinsics.checkNotNullParameter(locationSettingsResponseTask, "locationSettingsResponseTask");
        if (!locationSettingsResponseTask.l()) {
            owner.locationDeferred = null;
            Exception exception = locationSettingsResponseTask.getException();
            // The failure branch requires getException() to be non-null; checkNotNull throws if
            // the task reports none.
            Intrinsics.checkNotNull(exception);
            continuation.W(exception);
        } else {
            owner.locationDeferred = null;
            continuation.D(Unit.INSTANCE);
        }
    }
}
