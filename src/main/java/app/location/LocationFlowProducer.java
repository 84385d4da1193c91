/*
 * Zero-argument factory that builds a fresh LocationManagerLocationProvider, and a fresh
 * EnableLocationServiceRequester, on each call from a BestServiceLocationProvider's lifecycle
 * monitor and activity-result flow. ActivityFunction lets the requester get the current activity
 * from the monitor, and LocationServiceFunction lets the provider call the requester's
 * enableLocationService.
 */
package app.location;

import activity.ActivityLifecycleMonitor;
import activity.ActivityResult;
import activity.EnableLocationServiceRequester;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.Flow;

public final class LocationFlowProducer extends Lambda implements Function0 {
    public final BestServiceLocationProvider provider;

    public LocationFlowProducer(BestServiceLocationProvider bestServiceLocationProvider) {
        super(0);
        this.provider = bestServiceLocationProvider;
    }

    @Override
    public final Object invoke() {
        ActivityLifecycleMonitor activityLifecycleMonitor = this.provider.lifecycleMonitor;
        Flow<ActivityResult> flow = this.provider.activityResults;
        // Arities 1 and 3 equal the parameter counts in each signature string, Continuation
        // included.
        return new LocationManagerLocationProvider(activityLifecycleMonitor, new LocationServiceFunction(3, new EnableLocationServiceRequester(flow, new ActivityFunction(1, activityLifecycleMonitor, ActivityLifecycleMonitor.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)), EnableLocationServiceRequester.class, "enableLocationService", "enableLocationService(Landroid/location/LocationManager;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
    }
}
