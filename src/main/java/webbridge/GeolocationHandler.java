/*
 * Starts and stops a stream of location updates for the web page. For "/watch", execute builds a
 * LocationRequestConfig from enableHighAccuracy and collects locationProvider's flow in the host's
 * coroutine scope. LocationUpdateCollector turns each result into a callback. For "/unwatch", it
 * cancels the running job and sends an empty payload to this request's status callback. Both
 * actions need a live host, and other paths do nothing.
 */
package webbridge;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import app.location.LocationSource;
import app.location.LocationRequestConfig;
import app.location.LocationResult2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import timber.log.Timber;
import kotlin.Pair;

import java.util.concurrent.CancellationException;

import java.lang.ref.WeakReference;

/**
 * Handles WebBridge geolocation operations.
 */
public final class GeolocationHandler extends WebBridgeHandler {
    public static final int DEFAULT_ID;
    // One watch for the bridge: each bridge call builds its own handler, and "/unwatch" stops the watch that an
    // earlier call's handler started.
    public static Job observation;
    public LocationSource locationProvider;

    static {
        DEFAULT_ID = 0;
        StringsKt.take("Modo4WebBridgeGeolocationHandler", 23);
    }

    public GeolocationHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
        super(request, activity, host);
    }

    /**
     * Executes the action based on the current action string. Handles "/watch" and "/unwatch" actions.
     *
     * - "/watch": Starts observing location updates.
     * - "/unwatch": Stops observing location updates and invokes the callback.
     */
    @Override
    public final synchronized void execute() {
        WeakReference<AppSettings> hostRef = this.hostRef;
        if (hostRef != null) {
            AppSettings host = hostRef.get();
            if (host != null) {
                String action = this.action;
                if (Intrinsics.areEqual(action, "/watch")) {
                    startObserving(host);
                } else if (Intrinsics.areEqual(action, "/unwatch")) {
                    stopObserving();
                    Timber.i("Calling JavaScript callback after stopping");
                    // Mask 6 sets bit 2, so the payload carries neither params nor error and only
                    // signals completion.
                    host.sendCallback(new JavaScriptCallbackPayload(statusCallbackId, null, 6));
                }
            }
        }
    }

    public final void startObserving(AppSettings host) {
        NativeRequest renviTro = this.mRenviTro;
        Pair pair;
        // Only the exact string "true" picks high priority with a displacement of 100. Anything
        // else, including a missing parameter, gives medium priority with 1000.
        if (Intrinsics.areEqual(renviTro.getFirstParam("enableHighAccuracy"), "true")) {
            pair = new Pair<>(LocationRequestConfig.Priority.HIGH, 100.0F);
        } else {
            pair = new Pair<>(LocationRequestConfig.Priority.MEDIUM, 1000.0F);
        }
        LocationRequestConfig.Priority priority = (LocationRequestConfig.Priority) pair.getFirst();
        float smallestDisplacement = ((Number) pair.getSecond()).floatValue();
        LocationRequestConfig locationRequestConfig = new LocationRequestConfig(priority, smallestDisplacement, 10000L);
        Job current = this.observation;
        boolean isActive = current != null && current.isActive();
        boolean sameConfig = Intrinsics.areEqual(locationRequestConfig, null);
        // An active watch is stopped and replaced, unless sameConfig holds, in which case this
        // request returns without starting anything.
        if (isActive) {
            if (sameConfig) {
                Timber.i("Already observing location results with same config, not proceeding");
                return;
            }
            Timber.i("Already observing location results with different config, stopping previous before starting new");
            stopObserving();
        }
        Timber.i("Observing location results with config: " + locationRequestConfig);
        Flow<LocationResult2> locationResults = locationProvider.requestLocation(locationRequestConfig);
        Flow<LocationResult2> shared = locationResults;
        LocationUpdateCollector collector = new LocationUpdateCollector(this, host, null);
        // onEach runs the collector for each emitted result, and launchIn starts collection in the
        // host's scope. The returned Job is kept for a later "/unwatch", and cancelling the host's
        // scope also ends the watch.
        this.observation = FlowKt.launchIn(FlowKt.onEach(shared, collector), host.getScope());
    }

    /**
     * Cancels the active observation of location results.
     *
     * This method acquires a lock to ensure thread safety when modifying the observation state.
     */
    public final synchronized void stopObserving() {
        Timber.i("Stopping");
        Job observation = this.observation;
        if (observation != null) {
            observation.cancel((CancellationException) null);
        }
        // Clearing the field after cancelling makes the next startObserving see no active job.
        this.observation = null;
    }
}
