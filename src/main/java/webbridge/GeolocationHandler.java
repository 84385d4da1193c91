package webbridge;

import extensions.CoroutineHelpers;
import f.Activity2;
import f9.Intrinsics;
import renvitro.RenviTro;
import app.location.LocationProvider;
import app.location.LocationRequestConfig;
import app.location.LocationResult;
import l9.TraceRegistry;
import n9.ActiveSubscription;
import n9.LaunchedSubscription;
import n9.Subscription;
import q9.CollectingFlow;
import q9.Flow;
import q9.SharedFlowSource;
import rc.Log;
import u8.Pair;

import java.lang.ref.WeakReference;

/**
 * Handles WebBridge geolocation operations.
 */
public final class GeolocationHandler extends WebBridgeHandler {
    public static final int DEFAULT_ID;
    public LaunchedSubscription observation;
    public LocationProvider locationProvider;

    static {
        DEFAULT_ID = 0;
        TraceRegistry.register(23, "Modo4WebBridgeGeolocationHandler");
    }

    public GeolocationHandler(RenviTro request, Activity2 activity, AppSettings host) {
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
        // Needs a live host. Actions other than "/watch" and "/unwatch" are ignored without a
        // callback.
        WeakReference<AppSettings> hostRef = this.hostRef;
        if (hostRef != null) {
            AppSettings host = hostRef.get();
            if (host != null) {
                String action = this.action;
                if (Intrinsics.areEqual(action, "/watch")) {
                    startObserving(host);
                } else if (Intrinsics.areEqual(action, "/unwatch")) {
                    stopObserving();
                    Log.info("Calling JavaScript callback after stopping");
                    // Mask 6 drops the params, so JavaScript receives a payload with neither
                    // params nor error.
                    host.sendCallback(new JavaScriptCallbackPayload(statusCallbackId, null, 6));
                }
            }
        }
    }

    /**
     * Called from execute while holding this handler's lock. stopObserving takes the same lock
     * again, which Java allows.
     */
    public final void startObserving(AppSettings host) {
        RenviTro renviTro = this.mRenviTro;
        Pair pair;
        // Only the exact string "true" selects HIGH with 100 smallest displacement. A missing or
        // any other value selects MEDIUM with 1000.
        if (Intrinsics.areEqual(renviTro.getParam("enableHighAccuracy"), "true")) {
            pair = new Pair<>(LocationRequestConfig.Priority.HIGH, 100.0F);
        } else {
            pair = new Pair<>(LocationRequestConfig.Priority.MEDIUM, 1000.0F);
        }
        LocationRequestConfig.Priority priority = (LocationRequestConfig.Priority) pair.first;
        float smallestDisplacement = ((Number) pair.second).floatValue();
        LocationRequestConfig locationRequestConfig = new LocationRequestConfig(priority, smallestDisplacement, 10000L);
        ActiveSubscription current = this.observation;
        boolean isActive = current != null && current.isActive();
        boolean sameConfig = Intrinsics.areEqual(locationRequestConfig, null);
        if (isActive) {
            if (sameConfig) {
                Log.info("Already observing location results with same config, not proceeding");
                return;
            }
            Log.info("Already observing location results with different config, stopping previous before starting new");
            // The previous subscription is cancelled before a new one is stored, so at most one
            // observation stays referenced.
            stopObserving();
        }
        Log.info("Observing location results with config: " + locationRequestConfig);
        Flow<LocationResult> locationResults = locationProvider.requestLocation(locationRequestConfig);
        SharedFlowSource shared = new SharedFlowSource(locationResults);
        LocationUpdateCollector collector = new LocationUpdateCollector(this, host, null);
        // The subscription is kept so that "/unwatch" or a timeout can cancel it.
        this.observation = CoroutineHelpers.collectIn(new CollectingFlow(shared, collector), host.getScope());
    }

    /**
     * Cancels the active observation of location results.
     *
     * This method acquires a lock to ensure thread safety when modifying the observation state.
     */
    public final synchronized void stopObserving() {
        Log.info("Stopping");
        Subscription observation = this.observation;
        if (observation != null) {
            observation.cancel(null);
        }
        // Cleared so that a later "/watch" does not see this subscription as active.
        this.observation = null;
    }
}
