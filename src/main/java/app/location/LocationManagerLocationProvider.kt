package app.location

import activity.ActivityLifecycleMonitor
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.location.LocationRequestConfig.Accuracy
import flows.collectWithTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

class LocationManagerLocationProvider(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val locationSettingsChecker: suspend (LocationManager, String) -> Boolean
) : LocationProvider {

    override fun configureLocation(
        locationRequestConfig: LocationRequestConfig
    ): Flow<LocationResult> = flow {
        // The LocationManager comes from the current activity, so an activity must be available
        // when the flow is collected.
        val locationManager =
            ContextCompat.getSystemService(activityLifecycleMonitor.getActivity(), LocationManager::class.java)
        val provider =
            when (locationRequestConfig.accuracy) {
                Accuracy.Coarse -> LocationManager.GPS_PROVIDER
                Accuracy.Fine, Accuracy.Exact -> LocationManager.NETWORK_PROVIDER
                Accuracy.Passive -> LocationManager.PASSIVE_PROVIDER
            }

        // A null system service ends the flow with one UnknownException failure and no updates.
        if (locationManager == null) {
            emit(LocationResult.Failure(LocationException.UnknownException))
            return@flow
        }

        // A provider missing from allProviders fails at once, listing the providers that do exist.
        if (provider !in locationManager.allProviders) {
            emit(
                LocationResult.Failure(
                    LocationException.ServerException(
                        provider,
                        locationManager.allProviders
                    )
                )
            )
            return@flow
        }

        // A disabled provider gets one chance through locationSettingsChecker; if it returns false
        // the flow ends with a PermissionException.
        if (locationManager.isProviderEnabled(provider) || locationSettingsChecker(
                locationManager,
                provider
            )
        ) {
            // The callback flow keeps listener registration alive until the collector cancels.
            val updates = callbackFlow<LocationResult> {
                LocationUpdatesBlock(
                    lifecycleMonitor = activityLifecycleMonitor,
                    locationManager = locationManager,
                    provider = provider,
                    locationRequestConfig = locationRequestConfig
                ).collectUpdates(this)
            }
            // Updates are collected only until timeoutMs passes, after which a TimeoutException
            // failure is emitted.
            collectWithTimeout(
                blockFlow = updates,
                timeMillis = locationRequestConfig.timeoutMs,
                onTimeout = {
                    emit(
                        LocationResult.Failure(
                            LocationException.TimeoutException
                        )
                    )
                },
                onEmitSuccessResult = {
                    emit(it)
                }
            )
        } else {
            emit(LocationResult.Failure(LocationException.PermissionException))
        }
    }
}
