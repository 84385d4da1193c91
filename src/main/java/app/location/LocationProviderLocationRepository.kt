/*
 * Keeps the latest successful location from a LocationSource in memory and in SharedPreferences,
 * so a result outlives the process and is reused until maxAgeMillis has passed on the injected
 * clock. The constructor restores the saved result and its timestamp. lastLocation and
 * getLocationResult read through the expiry check. requestLocation goes to the provider, lets
 * concurrent callers share one request in flight, and writes each Success back to memory and to
 * preferences.
 */
package app.location

import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import androidx.core.content.edit
import com.fasterxml.jackson.databind.ObjectMapper
import extensions.JsonParser2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first

/**
 * The clock gives the time base for both the stored timestamp and the expiry check;
 * getSharedPreferences is called once at construction and again on each successful request.
 */
class LocationProviderLocationRepository(
    private val locationProvider: LocationSource,
    private val locationRequestConfig: LocationRequestConfig,
    private val maxAgeMillis: Long,
    private val clock: () -> Long,
    private val getSharedPreferences: () -> SharedPreferences
) {

    private var cachedLocation: LocationResult2? = null

    // The cached result, or null once it is older than maxAgeMillis
    private val validCachedLocation: LocationResult2?
        get() {
            val location = cachedLocation ?: return null
            // With maxAgeMillis 60000 and a result stored at 1000, a clock of 61000 still returns
            // it, while 61001 gives 60001 > 60000 and returns null.
            if (clock() - cachedTimestamp > maxAgeMillis) {
                return null
            }
            return location
        }

    /**
     * If no timestamp was saved it stays 0, so a restored location counts as expired once the
     * clock exceeds maxAgeMillis.
     */
    private var cachedTimestamp: Long = 0

    /**
     * Non-null only while a provider request is running; callers that find it join that request.
     */
    private var pendingResult: CompletableDeferred<LocationResult2>? = null

    init {
        val preferences = getSharedPreferences()
        // The saved "location" field holds JSON as text, so it is parsed twice: once for the outer
        // object and once for that field's text.
        cachedLocation = preferences
            .getString("LocationProviderLocationRepository-locationResult", null)
            ?.let { JsonParser2.parseJsonTree(JsonParser2.getText("location", JsonParser2.parseJsonTree(it))!!) }
            ?.let {
                Location(JsonParser2.getText("provider", it)).apply {
                    // Any numeric field missing from the saved JSON falls back to zero rather than
                    // failing the restore.
                    accuracy = JsonParser2.getFloat("accuracy", it) ?: 0f
                    altitude = JsonParser2.getDouble("altitude", it) ?: 0.0
                    bearing = JsonParser2.getFloat("bearing", it) ?: 0f
                    elapsedRealtimeNanos = JsonParser2.getLong("elapsedRealtimeNanos", it) ?: 0L
                    latitude = JsonParser2.getDouble("latitude", it) ?: 0.0
                    longitude = JsonParser2.getDouble("longitude", it) ?: 0.0
                    speed = JsonParser2.getFloat("speed", it) ?: 0f
                    time = JsonParser2.getLong("time", it) ?: 0L
                    // These fields are restored only on SDK versions that have them, matching the
                    // checks on the write side.
                    if (Build.VERSION.SDK_INT >= 26) {
                        bearingAccuracyDegrees = JsonParser2.getFloat("bearingAccuracyDegrees", it) ?: 0f
                        speedAccuracyMetersPerSecond = JsonParser2.getFloat("speedAccuracyMetersPerSecond", it) ?: 0f
                        verticalAccuracyMeters = JsonParser2.getFloat("verticalAccuracyMeters", it) ?: 0f
                    }
                    if (Build.VERSION.SDK_INT >= 29) {
                        elapsedRealtimeUncertaintyNanos = JsonParser2.getDouble("elapsedRealtimeUncertaintyNanos", it) ?: 0.0
                    }
                }
            }
            ?.let { LocationResult2.Success(it) }
        // The age is not checked here; validCachedLocation checks it each time it is read.
        cachedTimestamp = preferences.getLong("LocationProviderLocationRepository-timestamp", 0L)
    }

    /**
     * The cached result while it is still valid, without asking the provider.
     */
    fun lastLocation(): LocationResult2? = validCachedLocation

    /**
     * Returns without asking the provider while the cache is still valid; otherwise this behaves
     * like requestLocation.
     */
    suspend fun getLocationResult(): LocationResult2 {
        return validCachedLocation ?: requestLocation()
    }

    /**
     * Asks the provider for a fresh result, whatever the cache holds.
     */
    suspend fun requestLocation(): LocationResult2 {
        // The new deferred is stored before the provider is asked, so callers arriving while
        // first() suspends await the same result instead of starting a second request.
        return (pendingResult ?: CompletableDeferred<LocationResult2>().apply {
            pendingResult = this
            // A request that fails or is cancelled clears pendingResult too, or every later call
            // would wait on it forever.
            try {
            // Only a Success updates the cache and preferences; any other result still goes to
            // every waiter but leaves the stored one untouched.
            locationProvider.requestLocation(locationRequestConfig).first().also { result ->
                if (result is LocationResult2.Success) {
                    cachedLocation = result
                    // The same timestamp goes into memory and into preferences, so the expiry
                    // survives a restart unchanged.
                    cachedTimestamp = clock()
                    getSharedPreferences().edit {
                        putString(
                            "LocationProviderLocationRepository-locationResult",
                            ObjectMapper().run {
                                writeValueAsString(createObjectNode().apply {
                                    // The inner object is written as a string under "location",
                                    // the shape that the double parse in init expects.
                                    put("location", ObjectMapper().run {
                                        writeValueAsString(createObjectNode().apply {
                                            result.location.apply {
                                                put("accuracy", accuracy)
                                                put("altitude", altitude)
                                                put("bearing", bearing)
                                                put("elapsedRealtimeNanos", elapsedRealtimeNanos)
                                                put("latitude", latitude)
                                                put("longitude", longitude)
                                                put("provider", provider)
                                                put("speed", speed)
                                                put("time", time)
                                                if (Build.VERSION.SDK_INT >= 26) {
                                                    put("bearingAccuracyDegrees", bearingAccuracyDegrees)
                                                    put("speedAccuracyMetersPerSecond", speedAccuracyMetersPerSecond)
                                                    put("verticalAccuracyMeters", verticalAccuracyMeters)
                                                }
                                                if (Build.VERSION.SDK_INT >= 29) {
                                                    put("elapsedRealtimeUncertaintyNanos", elapsedRealtimeUncertaintyNanos)
                                                }
                                            }
                                        })
                                    })
                                })
                            }
                        )
                        putLong(
                            "LocationProviderLocationRepository-timestamp",
                            cachedTimestamp
                        )
                    }
                }
            }.also { result ->
                pendingResult = null
                // pendingResult is cleared before completion, so a later call starts a new
                // request; the creating caller then awaits an already completed deferred and
                // returns at once.
                complete(result)
            }
            } catch (e: Throwable) {
                pendingResult = null
                completeExceptionally(e)
                // The creating caller gets the exception directly, while other waiters receive it
                // from await.
                throw e
            }
        }).await()
    }
}
