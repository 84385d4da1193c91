/*
 * Turns a LocationRequestConfig into a flow of Play Services fused-location results. Each
 * collection first awaits a location-settings check that concurrent collectors share. If that
 * check fails with RESOLUTION_REQUIRED, the resolution dialog is shown, and the flow either
 * requests updates or emits a settings failure. Updates come from a callback flow that starts and
 * stops them as the activity's foreground state changes. The two deferred fields are the only
 * state shared between collections.
 */
package app.location

import activity.ActivityLifecycleMonitor
import activity.ActivityResult
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Looper
import androidx.databinding.Observable
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import edu.thei.mobile.R
import extensions.collectWithTimeoutOnFirst
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class PlayServicesLocationProvider(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val activityResult: Flow<ActivityResult>
) : LocationSource {

    /**
     * Holds the pending settings check, and keeps it after success, so later requests skip the
     * check; it is reset to null only on failure, so the next request checks again.
     */
    private var locationSettingsDeferred: CompletableDeferred<Unit>? = null
    /**
     * Holds the resolution in progress; it is cleared once answered, so a later settings failure
     * shows the dialog again.
     */
    private var resolutionDeferred: CompletableDeferred<Boolean>? = null

    override fun requestLocation(locationRequestConfig: LocationRequestConfig): Flow<LocationResult2> {
        val locationRequest =
            LocationRequest().apply {
                // Maps each config priority one-to-one onto the Play Services priority constant,
                // e.g. MEDIUM becomes PRIORITY_BALANCED_POWER_ACCURACY.
                priority =
                    when (locationRequestConfig.priority) {
                        LocationRequestConfig.Priority.HIGH -> LocationRequest.PRIORITY_HIGH_ACCURACY
                        LocationRequestConfig.Priority.MEDIUM -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                        LocationRequestConfig.Priority.LOW -> LocationRequest.PRIORITY_LOW_POWER
                        LocationRequestConfig.Priority.NO_POWER -> LocationRequest.PRIORITY_NO_POWER
                    }
                interval = locationRequestConfig.intervalMillis
                fastestInterval = locationRequestConfig.fastestIntervalMillis
                setSmallestDisplacement(locationRequestConfig.minDisplacementMeters)
            }

        return flow {

            // Local function so its emit calls go to the enclosing flow's collector; it passes
            // timeoutMillis with one handler that emits a TimeoutException failure and one that
            // re-emits each result.
            suspend fun sendPlayServicesLocation() {
                getPlayServicesLocation(locationRequest)
                    .collectWithTimeoutOnFirst(
                        locationRequestConfig.timeoutMillis,
                        { emit(LocationResult2.Failure(LocationException.TimeoutException.INSTANCE)) },
                        { emit(it) }
                    )
            }

            // Settings must be confirmed before updates are requested; a failed check throws here
            // and skips the first sendPlayServicesLocation.
            try {
                requestLocation(locationRequest)
                sendPlayServicesLocation()
            } catch (e: Throwable) {
                // Only location settings that the user can fix through a resolution are handled here
                if (e !is ApiException || e.statusCode != CommonStatusCodes.RESOLUTION_REQUIRED) {
                    throw e
                }
                // True only when the user answered the dialog with RESULT_OK; updates are then
                // requested without checking the settings again.
                if (requestResolution(e as ResolvableApiException)) {
                    sendPlayServicesLocation()
                } else {
                    emit(LocationResult2.Failure(LocationException.SettingsException.INSTANCE))
                }
            }
        }
    }

    private suspend fun requestLocation(locationRequest: LocationRequest) {
        val activity = activityLifecycleMonitor.getActivity()
        val context = activity.applicationContext
        // A caller that finds a deferred already set awaits it instead of starting a second check.
        val deferred =
            locationSettingsDeferred
                ?: CompletableDeferred<Unit>().also { newDeferred ->
                    locationSettingsDeferred = newDeferred
                    LocationServices.getSettingsClient(context)
                        .checkLocationSettings(
                            LocationSettingsRequest.Builder()
                                .addLocationRequest(locationRequest)
                                .setAlwaysShow(true)
                                .build()
                        )
                        .addOnCompleteListener { task ->
                            val exception = task.exception
                            if (exception == null) {
                                newDeferred.complete(Unit)
                            } else {
                                // Cleared before completing, so a caller woken by the failure that
                                // retries starts a fresh check rather than awaiting this failed
                                // one.
                                locationSettingsDeferred = null
                                newDeferred.completeExceptionally(exception)
                            }
                        }
                }
        deferred.await()
    }

    // Shows the settings resolution once and lets every concurrent caller wait for the same answer
    private suspend fun requestResolution(exception: ResolvableApiException): Boolean {
        val deferred =
            resolutionDeferred
                ?: CompletableDeferred<Boolean>().also { newDeferred ->
                    resolutionDeferred = newDeferred
                    try {
                    val activity = activityLifecycleMonitor.getActivity()
                    // Must match the request code carried by activityResult, or the filter below
                    // never lets the answer through and first() keeps waiting.
                    val resolutionRequestCode =
                        activity.resources.getInteger(R.integer.play_services_location_service_resolution_request_code)
                    // Yields true only for RESULT_OK; RESULT_CANCELED, for example, gives false.
                    val resolutionResult =
                        activityResult
                            .filter { it.requestCode == resolutionRequestCode }
                            .map { it.resultCode == Activity.RESULT_OK }
                        exception.startResolutionForResult(activity, resolutionRequestCode)
                        val resolved = resolutionResult.first()
                        // Cleared before completing, so the next resolution-required failure shows
                        // the dialog again.
                        resolutionDeferred = null
                        newDeferred.complete(resolved)
                    } catch (e: Throwable) {
                        resolutionDeferred = null
                        newDeferred.completeExceptionally(e)
                        // Waiting callers get the error through await; rethrowing also lets it
                        // reach this caller from inside the also block.
                        throw e
                    }
                }
        return deferred.await()
    }

    @SuppressLint("MissingPermission")
    private fun getPlayServicesLocation(locationRequest: LocationRequest): Flow<LocationResult2> =
        callbackFlow {
            // Uses the application context, so the client holds no reference to the activity
            // itself.
            val context = activityLifecycleMonitor.getActivity().applicationContext
            val client = LocationServices.getFusedLocationProviderClient(context)

            val locationCallback =
                object : LocationCallback() {
                    override fun onLocationResult(googleLocationResult: LocationResult) {
                        // Results without a lastLocation are skipped; trySend does not suspend the
                        // callback, and its result is ignored.
                        googleLocationResult.lastLocation?.let { location ->
                            trySend(LocationResult2.Success(location))
                        }
                    }
                }

            // Updates are only requested while the activity is in the foreground
            val lifecycleCallback =
                object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                        // Id of the bindable property that tracks the foreground state
                        if (propertyId == 1) {
                            if (activityLifecycleMonitor.isActivityInForeground) {
                                // Re-registers the same callback object when the activity returns
                                // to the foreground, which the removal below mirrors.
                                client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                            } else {
                                client.removeLocationUpdates(locationCallback)
                            }
                        }
                    }
                }

            // The first request is made without checking whether the activity is in the
            // foreground.
            client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

            activityLifecycleMonitor.addOnPropertyChangedCallback(lifecycleCallback)

            // Keeps the producer alive until the collector cancels; the cleanup then stops updates
            // and detaches the observer so neither callback outlives the flow.
            awaitClose {
                client.removeLocationUpdates(locationCallback)
                activityLifecycleMonitor.removeOnPropertyChangedCallback(lifecycleCallback)
            }
        }
}
