/*
 * Serves location results from the platform LocationManager as a cold flow that does its work
 * again on each collection. It maps the requested priority to a provider name. It emits a single
 * Failure and stops when the manager or provider is missing, or when the provider is disabled and
 * the settings check fails. Otherwise it streams updates from LocationUpdatesBlock under the
 * config's timeout.
 */
package app.location

import activity.ActivityLifecycleMonitor
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.location.LocationRequestConfig.Priority
import extensions.collectWithTimeoutOnFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

class LocationManagerLocationProvider(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val locationSettingsChecker: suspend (LocationManager, String) -> Boolean
) : LocationSource {

    override fun requestLocation(
        locationRequestConfig: LocationRequestConfig
    ): Flow<LocationResult2> = flow {
        val locationManager =
            ContextCompat.getSystemService(activityLifecycleMonitor.getActivity(), LocationManager::class.java)
        val provider =
            when (locationRequestConfig.priority) {
                Priority.HIGH -> LocationManager.GPS_PROVIDER
                Priority.MEDIUM, Priority.LOW -> LocationManager.NETWORK_PROVIDER
                Priority.NO_POWER -> LocationManager.PASSIVE_PROVIDER
            }

        if (locationManager == null) {
            emit(LocationResult2.Failure(LocationException.UnknownException.INSTANCE))
            return@flow
        }

        // A provider absent from the device list yields a ServerException carrying the requested
        // name and the full list, before any enablement check.
        if (provider !in locationManager.allProviders) {
            emit(
                LocationResult2.Failure(
                    LocationException.ServerException(
                        provider,
                        locationManager.allProviders
                    )
                )
            )
            return@flow
        }

        // Short-circuit: the injected settings check runs only when the provider is disabled, and
        // a true result lets updates start.
        if (locationManager.isProviderEnabled(provider) || locationSettingsChecker(
                locationManager,
                provider
            )
        ) {
            // callbackFlow requires its block to suspend in awaitClose, which collectUpdates does
            // until the collector cancels.
            val updates = callbackFlow<LocationResult2> {
                LocationUpdatesBlock(
                    lifecycleMonitor = activityLifecycleMonitor,
                    locationManager = locationManager,
                    provider = provider,
                    locationRequestConfig = locationRequestConfig
                ).collectUpdates(this)
            }
            // Given the config's timeout and a handler that emits a TimeoutException failure.
            updates.collectWithTimeoutOnFirst(
                timeoutMillis = locationRequestConfig.timeoutMillis,
                onTimeout = {
                    emit(
                        LocationResult2.Failure(
                            LocationException.TimeoutException.INSTANCE
                        )
                    )
                },
                collector = {
                    emit(it)
                }
            )
        } else {
            emit(LocationResult2.Failure(LocationException.PermissionException.INSTANCE))
        }
    }
}
