/*
 * Zero-argument factory that builds a new PlayServicesLocationProvider on each call, reusing the
 * lifecycle monitor and activity-result flow of the given BestServiceLocationProvider.
 */
package app.location;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionFlowProducer extends Lambda implements Function0 {
    public final BestServiceLocationProvider provider;

    public SessionFlowProducer(BestServiceLocationProvider bestServiceLocationProvider) {
        super(0);
        this.provider = bestServiceLocationProvider;
    }

    @Override
    public final Object invoke() {
        return new PlayServicesLocationProvider(this.provider.lifecycleMonitor, this.provider.activityResults);
    }
}
