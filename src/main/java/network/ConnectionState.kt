/*
 * Sealed, so a when over ConnectionState covers every case with Connected and Disconnected; both
 * are data classes, equal when their source or reason is.
 */
package network

/**
 * State of the device's network connection as NetworkMonitor reports it: connected (and what
 * brought the connection) or disconnected (and why).
 */
sealed class ConnectionState {
    data class Connected(@JvmField val source: Source) : ConnectionState() {
        enum class Source {
            OTHER,
            UNBLOCKED,
        }
    }

    data class Disconnected(@JvmField val reason: Reason) : ConnectionState() {
        enum class Reason {
            BLOCKED,
            LOST,
            UNAVAILABLE,
        }
    }
}
