/*
 * A plain configuration value whose derived intervals are computed from timeoutMillis on each read
 * rather than stored.
 */
package app.location

/**
 * What a location request asks of a provider: how precise the fix must be, how far the device must
 * move before a new fix is reported, and how long the request may wait for one.
 */
data class LocationRequestConfig(
    val priority: Priority,
    val minDisplacementMeters: Float,
    val timeoutMillis: Long
) {
    /**
     * Updates are asked for as often as a request may wait for one, so a fix can arrive before
     * the timeout.
     */
    val intervalMillis: Long
        get() = timeoutMillis

    /**
     * Equal to intervalMillis, so a timeout of 10000 gives both intervals as 10000.
     */
    val fastestIntervalMillis: Long
        get() = timeoutMillis

    /**
     * Listed from most precise to least power.
     */
    enum class Priority {
        HIGH,
        MEDIUM,
        LOW,
        NO_POWER
    }
}
