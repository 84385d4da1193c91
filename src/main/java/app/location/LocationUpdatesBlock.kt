/*
 * Bridges LocationManager listener callbacks into a producer channel for one provider and config.
 * collectUpdates registers a listener on the main looper. It then adds an observer on the
 * lifecycle monitor that re-requests or removes updates as the activity's foreground state
 * changes. Finally it suspends until the producer closes, at which point both are unregistered.
 */
package app.location

import activity.ActivityLifecycleMonitor
import android.location.LocationManager
import android.os.Looper
import androidx.databinding.Observable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class LocationUpdatesBlock(
    private val lifecycleMonitor: ActivityLifecycleMonitor,
    private val locationManager: LocationManager,
    private val provider: String,
    private val locationRequestConfig: LocationRequestConfig
) {
    suspend fun collectUpdates(
        producer: ProducerScope<LocationResult2>
    ) {
        // Only the first callback of the adapter is supplied. Null locations are dropped, trySend
        // never suspends, and its result is ignored, so a location the channel cannot take is
        // lost.
        val listener = LocationListenerAdapter(
            { location ->
                if (location != null) {
                    producer.trySend(LocationResult2.Success(location))
                }
            },
            null,
            null,
            null
        )
        val locationSettingsListener = LocationSettingsObserver(listener)
        // This first request is made without checking foreground state; the observer only reacts
        // to later changes.
        locationManager.requestLocationUpdates(
            provider,
            locationRequestConfig.intervalMillis,
            locationRequestConfig.minDisplacementMeters,
            listener,
            Looper.getMainLooper()
        )
        lifecycleMonitor.addOnPropertyChangedCallback(locationSettingsListener)
        // Cancelling the producer removes the listener, whatever foreground state it was left in,
        // and the observer, so a later return to the foreground does not register it again.
        producer.awaitClose {
            locationManager.removeUpdates(listener)
            lifecycleMonitor.removeOnPropertyChangedCallback(locationSettingsListener)
        }
    }

    private inner class LocationSettingsObserver(
        private val listener: LocationListenerAdapter
    ) : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // resume or pause updates as the activity's foreground state changes
            if (propertyId == 1) {
                val register = lifecycleMonitor.isActivityInForeground
                if (register) {
                    locationManager.requestLocationUpdates(
                        provider,
                        locationRequestConfig.intervalMillis,
                        locationRequestConfig.minDisplacementMeters,
                        listener,
                        Looper.getMainLooper()
                    )
                } else {
                    locationManager.removeUpdates(listener)
                }
            }
        }
    }
}
