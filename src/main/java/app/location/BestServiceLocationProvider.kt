/*
 * Chooses where location results come from. When Google Play services reports success (status 0),
 * it streams from the fused provider and switches to the fallback provider if that flow throws.
 * Otherwise it streams from the fallback provider alone. Both providers are built lazily from this
 * object and reused across requests, and every result is relayed through a channelFlow.
 */
package app.location

import activity.ActivityLifecycleMonitor
import activity.ActivityResult
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow

class BestServiceLocationProvider(
    context: Context,
    @JvmField val lifecycleMonitor: ActivityLifecycleMonitor,
    @JvmField val activityResults: Flow<ActivityResult>
) : LocationSource {
    /**
     * Only the application context is kept; it is used just for the Play services check.
     */
    private val appContext = context.applicationContext

    @Suppress("UNCHECKED_CAST")
    private val fusedProvider = lazy(SessionFlowProducer(this) as () -> LocationSource)

    @Suppress("UNCHECKED_CAST")
    private val fallbackProvider = lazy(LocationFlowProducer(this) as () -> LocationSource)

    override fun requestLocation(
        locationRequestConfig: LocationRequestConfig
    ): Flow<LocationResult2> {
        return channelFlow {
            val googlePlayServicesStatus =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)
            if (googlePlayServicesStatus == 0) {
                fusedProvider.value.requestLocation(locationRequestConfig)
                    .catch {
                        // the fused provider failed, continue with the LocationManager provider
                        fallbackProvider.value.requestLocation(locationRequestConfig)
                            .collect { value ->
                                send(value)
                            }
                    }
                    .collect { value ->
                        send(value)
                    }
            } else {
                fallbackProvider.value.requestLocation(locationRequestConfig)
                    .collect { value ->
                        send(value)
                    }
            }
        }
    }

}
